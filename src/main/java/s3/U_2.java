package s3;

/**
 * A value that is completed later.
 */
public interface U_2 {
    /**
     * Returns the value when complete, else c3.b_2.c() and resumes the continuation later.
     */
    Object B(b3.d_2 continuation);

    /**
     * Returns the completed value, or throws the cause it failed with.
     */
    Object t();
}

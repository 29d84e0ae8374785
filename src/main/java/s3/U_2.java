package s3;

import kotlin.coroutines.Continuation;

/**
 * A value that is completed later.
 */
public interface U_2 {
    /**
     * Returns the value when complete, else COROUTINE_SUSPENDED and resumes the continuation later.
     */
    Object B(Continuation continuation);

    /**
     * Returns the completed value, or throws the cause it failed with.
     */
    Object t();
}

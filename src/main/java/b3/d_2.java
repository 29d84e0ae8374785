package b3;

/**
 * Resumed once with a result: a plain value, or an X2.o_2.Failure carrying the cause.
 */
public interface d_2 {
    void resumeWith(Object result);
}

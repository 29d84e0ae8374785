/*
 * Failure marker holding only its cause; G0_2 reads a state of this type as a failure.
 */
package s3;

/**
 * A completion by failure; holds the cause.
 */
final class C_2 {
    final Throwable cause;

    // handled, mask and marker fit the callers' argument list; nothing reads them.
    C_2(Throwable cause, boolean handled, int mask, Object marker) {
        this.cause = cause;
    }
}

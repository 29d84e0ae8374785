package X2;

/**
 * A result is either a plain value or a Failure carrying the Throwable it failed with.
 */
public final class o_2 {

    /**
     * Returns the Throwable a failed result carries, or null for a plain value.
     */
    public static Throwable d(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}

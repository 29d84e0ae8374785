package c3;

public final class b_2 {
    private static final Object SUSPENDED = new Object();

    /**
     * Returns the marker a call returns when its result comes later through the continuation.
     */
    public static Object c() {
        return SUSPENDED;
    }
}

package s3;

/**
 * Wraps a callback and forwards to it the cause handed to r.
 */
final class x0 extends F0_2 {
    private final i3.l_2 onCancel;

    public x0(i3.l_2 onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a Throwable fails this cast.
        r((Throwable) obj);
        return X2.v_2.a;
    }

    @Override
    public void r(Throwable cause) {
        this.onCancel.invoke(cause);
    }
}

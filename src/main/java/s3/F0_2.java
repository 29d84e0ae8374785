package s3;

/**
 * A handler invoked with the cause a value was completed with.
 */
public abstract class F0_2 implements i3.l_2 {
    public abstract void r(Throwable cause);
}

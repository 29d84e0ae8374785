package s3;

import kotlin.Result;

public abstract class z_2 {
    public static final x_2 a(y0_2 parent) {
        return new y_2(parent);
    }

    // Bit 0 of the mask means the parent argument was left out.
    public static x_2 b(y0_2 parent, int mask, Object unused) {
        // With bit 0 set, null is passed even if a parent was supplied.
        return a((mask & 1) != 0 ? null : parent);
    }

    // Completes with the value, or closes with the failure it carries.
    public static final boolean c(x_2 target, Object result) {
        Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        return failure == null ? target.y(result) : target.v(failure);
    }
}

/*
 * Implements x_2 on top of G0_2. The constructor passes true to the base and hands the parent to
 * j0. v wraps the cause in a C_2 before passing it to o0, while y passes the value to o0
 * unchanged.
 */
package s3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

final class y_2 extends G0_2 implements x_2 {
    public y_2(y0_2 parent) {
        super(true);
        j0(parent);
    }

    @Override
    public Object B(Continuation continuation) {
        Object result = L(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    @Override
    public boolean d0() {
        return true;
    }

    @Override
    public Object t() {
        return Z();
    }

    @Override
    public boolean v(Throwable cause) {
        return o0(new C_2(cause, false, 2, null));
    }

    @Override
    public boolean y(Object value) {
        return o0(value);
    }
}

/*
 * Wraps a Function1: invoke casts its argument to Throwable, passes it through r to onCancel, and
 * returns Unit.
 */
package s3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class x0 extends F0_2 {
    private final Function1 onCancel;

    public x0(Function1 onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public Object invoke(Object obj) {
        r((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public void r(Throwable cause) {
        this.onCancel.invoke(cause);
    }
}

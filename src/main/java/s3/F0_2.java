/*
 * Abstract Function1 whose subclasses supply both invoke and r, which takes a cause.
 */
package s3;

import kotlin.jvm.functions.Function1;

/**
 * A handler invoked with the cause a value was completed with.
 */
public abstract class F0_2 implements Function1 {
    public abstract void r(Throwable cause);
}

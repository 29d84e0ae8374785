/*
 * One-shot completion cell guarded by this object's monitor. o0 stores the first state and resumes
 * every queued continuation; Z reads the stored state and rethrows a C_2 cause; L answers at once
 * or queues its caller. Once complete, waiters is null and state never returns to INCOMPLETE.
 */
package s3;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * A value completed once, with a plain value or with a C_2 holding the cause of a failure.
 */
public class G0_2 {
    // The state while nothing has completed this value.
    private static final Object INCOMPLETE = new Object();

    private final boolean active;
    private y0_2 parent;
    private Object state = INCOMPLETE;
    // Continuations waiting for completion; null once completed.
    private List<Continuation> waiters = new ArrayList<>();

    public G0_2(boolean active) {
        this.active = active;
    }

    public void j0(y0_2 parent) {
        this.parent = parent;
    }

    /**
     * Completes with the state unless already complete; returns whether this call completed it.
     */
    public boolean o0(Object state) {
        List<Continuation> toResume;
        synchronized (this) {
            if (this.state != INCOMPLETE) {
                return false;
            }
            this.state = state;
            // Swapping the list out under the lock means a concurrent L either queued before this
            // point or sees the new state, so no waiter is lost.
            toResume = waiters;
            waiters = null;
        }
        // A C_2 becomes a Kotlin failure result, so the resumed coroutine throws its cause; any
        // other state is passed on as the value.
        Object result = state instanceof C_2 ? ResultKt.createFailure(((C_2) state).cause) : state;
        // Resuming outside the lock keeps waiters' code from running while this monitor is held.
        for (Continuation continuation : toResume) {
            continuation.resumeWith(result);
        }
        return true;
    }

    public synchronized Object Z() {
        if (state == INCOMPLETE) {
            throw new IllegalStateException("Not completed yet");
        }
        if (state instanceof C_2) {
            Throwable cause = ((C_2) state).cause;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Unchecked causes are rethrown as they are; a checked one is wrapped, so an
            // IOException arrives as a RuntimeException with it as cause.
            throw new RuntimeException(cause);
        }
        return state;
    }

    /**
     * Gives the value at once when complete, else returns COROUTINE_SUSPENDED and resumes the
     * continuation on completion.
     */
    public Object L(Continuation continuation) {
        synchronized (this) {
            if (state == INCOMPLETE) {
                waiters.add(continuation);
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        // Z is read outside the block. State cannot go back to INCOMPLETE, so Z will not throw for
        // being incomplete here.
        return Z();
    }

    public boolean d0() {
        return false;
    }
}

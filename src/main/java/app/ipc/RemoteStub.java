/*
 * Server-side base for Binder interfaces. The constructor registers this object under its
 * descriptor so local interface queries find it. onTransact routes each incoming call to
 * dispatchTransact, which subclasses override; the default returns false, meaning the code is not
 * handled.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel replyData, int flags) throws RemoteException {
        // codes above the user range are handled by the system first
        if (code > LAST_CALL_TRANSACTION) {
            // If the system does not handle the code, it still falls through to dispatchTransact.
            if (super.onTransact(code, data, replyData, flags)) {
                return true;
            }

        } else {
            // User-range calls must carry the matching interface token, otherwise enforceInterface
            // throws SecurityException.
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        return this.dispatchTransact(code, data, replyData, flags);
    }

    protected boolean dispatchTransact(int code, Parcel data, Parcel replyData, int flags) throws RemoteException {
        return false;
    }
}

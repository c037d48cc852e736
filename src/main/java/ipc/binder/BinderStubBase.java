/*
 * Server-side Binder base. The constructor registers the object under its descriptor, so
 * queryLocalInterface finds it in the same process. onTransact routes incoming calls to the
 * subclass through onCustomTransact.
 */
package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStubBase extends Binder implements IInterface {
    protected BinderStubBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215 skip the token check and go first to Binder's own handling. Lower
        // codes must begin with the matching interface token, or enforceInterface rejects the
        // call.
        if (code > 16777215) {
            return super.onTransact(code, data, reply, flags) || onCustomTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return onCustomTransact(code, data, reply, flags);
    }
}

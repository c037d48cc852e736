/*
 * Base for the advertising id Binder proxies. It keeps the remote binder and starts each request
 * parcel with the interface token. It then runs a synchronous transaction whose reply the subclass
 * reads.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IdentifierProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected IdentifierProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        // The passed descriptor is ignored; the advertising id service descriptor is always used
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    protected final Parcel newInterfaceParcel() {
        final Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Flags 0 makes the call wait for the reply. The data parcel is recycled in every case, and
     * the returned reply belongs to the caller, who must recycle it. readException rethrows an
     * exception that the remote side wrote into the reply.
     */
    protected final Parcel transactAndRead(int transactionCode, Parcel data) throws RemoteException {
        final Parcel parcel = Parcel.obtain();
        try {
            binder.transact(transactionCode, data, parcel, 0);
            parcel.readException();
            return parcel;
        } catch (RuntimeException e) {
            parcel.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}

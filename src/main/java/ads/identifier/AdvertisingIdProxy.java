/*
 * Client side of the advertising id Binder interface: each call builds a parcel headed by the
 * interface token, sends it with a fixed transaction code, reads the typed reply and recycles that
 * reply before returning.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends IdentifierProxyBase implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder delegate) {
        super(delegate, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean isLimitAdTrackingEnabled(boolean limit) throws RemoteException {
        final Parcel request = newInterfaceParcel();
        // The argument is ignored; true is always sent
        ParcelHelper.writeBoolean(request, true);
        // Code 2 is the limit-tracking query, and its reply holds one boolean.
        final Parcel result = transactAndRead(2, request);
        final boolean enabled = ParcelHelper.readBoolean(result);
        result.recycle();
        return enabled;
    }

    @Override
    public final String getId() throws RemoteException {
        // Code 1 takes no arguments after the token, and its reply holds the id string.
        final Parcel result = transactAndRead(1, newInterfaceParcel());
        final String id = result.readString();
        result.recycle();
        return id;
    }
}

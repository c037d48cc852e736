/*
 * Turns an IBinder into an AdvertisingIdService. A null binder gives null, and a same-process
 * object registered under the descriptor is returned directly. Any other binder is wrapped in an
 * AdvertisingIdProxy.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends IdentifierStubBase implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iinterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) iinterface;
        }
        return new AdvertisingIdProxy(binder);
    }
}

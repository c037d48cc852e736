/*
 * The two calls the advertising id proxy carries over Binder; each can throw RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean isLimitAdTrackingEnabled(boolean optimize) throws RemoteException;
    String getId() throws RemoteException;
}

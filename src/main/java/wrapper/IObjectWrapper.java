/*
 * Declares a Binder interface whose Stub carries the interface descriptor and turns an IBinder
 * into an IObjectWrapper.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import ipc.binder.BinderStubBase;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends BinderStubBase implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * A null binder gives null; a binder whose local interface is already an IObjectWrapper is
         * returned directly, and any other binder is wrapped in ObjectWrapperProxy, with the
         * descriptor matching the constructor's.
         */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                if (queryLocalInterface instanceof IObjectWrapper) {
                    return (IObjectWrapper) queryLocalInterface;
                } else {
                    return new ObjectWrapperProxy(binder);
                }
            }
        }
    }
}

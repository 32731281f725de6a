/*
 * Base IInterface for remote-service proxies. It keeps the IBinder passed to its constructor,
 * which asBinder returns, along with a descriptor string.
 */
package auth.client;

import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteInterfaceBase implements IInterface {

    private final String descriptor;
    private final IBinder binder;

    protected RemoteInterfaceBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}

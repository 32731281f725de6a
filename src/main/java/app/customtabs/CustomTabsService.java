/*
 * Declares the calls a client makes into a custom tabs service and the client-side proxy that
 * turns them into binder transactions. Stub.asInterface hands back the local object when the
 * binder lives in this process and otherwise wraps it in Proxy. Each Proxy method obtains a
 * request and a reply parcel, writes the interface token and its arguments, transacts
 * synchronously with a fixed code, rethrows through readException any exception the service
 * reported, reads the result and recycles both parcels in finally. Callback objects are sent as
 * binders, so the service can later call back through CustomTabsCallback.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface to a custom tabs service.
 */
public interface CustomTabsService extends IInterface {

    /**
     * Each Proxy request begins with this dotted token, written by writeInterfaceToken before any
     * argument.
     */
    String descriptor = "android$support$customtabs$ICustomTabsService".replace('$', '.');

    public boolean warmup(long flags) throws RemoteException;

    public boolean newSession(CustomTabsCallback callback) throws RemoteException;

    public boolean mayLaunchUrl(CustomTabsCallback callback, Uri url)
            throws RemoteException;

    public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras)
            throws RemoteException;

    public boolean validateRelationship(CustomTabsCallback callback, Uri origin,
                                        Bundle extras) throws RemoteException;

    public int postMessage(CustomTabsCallback callback, String message, Bundle extras)
            throws RemoteException;

    /**
     * Writes nullable parcelables behind a presence flag.
     */
    abstract class ParcelWriter {
        /**
         * Writes 1 and the parcelable, or 0 alone for null; the receiver reads the int first to
         * learn whether an object follows. It is private to this interface, so Proxy uses this
         * copy rather than CustomTabsCallback's.
         */
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable,
                                                    int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    abstract class Stub extends Binder implements CustomTabsService {
        public static CustomTabsService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy around nothing.
            if (binder == null) {
                return null;
            }

            // queryLocalInterface returns the object attached under this descriptor when the
            // binder is in this process, otherwise null.
            IInterface iInterface = binder
                    .queryLocalInterface(CustomTabsService.descriptor);

            // A local object of the right type is returned as is, so its calls skip parceling;
            // anything else, such as a binder from another process, is wrapped in a Proxy.
            if (iInterface != null && iInterface instanceof CustomTabsService) {
                return (CustomTabsService) iInterface;
            } else {
                return new CustomTabsService.Stub.Proxy(binder);
            }
        }

        /**
         * Forwards calls to a remote CustomTabsService binder.
         */
        private static class Proxy implements CustomTabsService {
            /**
             * Target of every transaction, and what asBinder hands out.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle args)
                    throws RemoteException {
                // Stays false until a reply has been read.
                boolean result = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // Token first, then the callback binder, then the flagged Bundle; the service
                    // has to read them in this order.
                    data.writeInterfaceToken(descriptor);
                    // Writes the callback's binder, or a null binder when callback is null.
                    data.writeStrongInterface(callback);
                    ParcelWriter.writeNullableParcelable(data, args, 0);
                    // Flags of 0 make the call synchronous, so transact blocks until the reply has
                    // been filled.
                    remote.transact(10, data, reply, 0 /* flags */);
                    // Throws any exception the service wrote before the result is read.
                    reply.readException();
                    // Any nonzero int in the reply becomes true.
                    result = reply.readInt() != 0;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback callback, Uri url)
                    throws RemoteException {
                boolean result = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStrongInterface(callback);
                    ParcelWriter.writeNullableParcelable(data, url, 0);
                    // Same layout as newSessionWithExtras, but with a flagged Uri in place of the
                    // Bundle and code 4.
                    remote.transact(4, data, reply, 0 /* flags */);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy on through a
                // parcel sends the original binder.
                return remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                boolean result = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    // The flags go out as a 64-bit long.
                    data.writeLong(flags);
                    remote.transact(2, data, reply, 0 /* flags */);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                boolean result = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStrongInterface(callback);
                    // Carries only the token and the callback binder, with no extras.
                    remote.transact(3, data, reply, 0 /* flags */);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean validateRelationship(CustomTabsCallback callback, Uri origin,
                                                Bundle extras) throws RemoteException {
                boolean result = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStrongInterface(callback);
                    // Origin and extras each get their own presence flag, so a null origin with a
                    // non-null Bundle writes 0, then 1 and the Bundle.
                    ParcelWriter.writeNullableParcelable(data, origin, 0);
                    ParcelWriter.writeNullableParcelable(data, extras, 0);
                    remote.transact(11, data, reply, 0 /* flags */);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int postMessage(CustomTabsCallback callback, String message, Bundle extras)
                    throws RemoteException {
                // Needs no initial value: if anything in try throws, the return below is never
                // reached.
                int result;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStrongInterface(callback);
                    data.writeString(message);
                    ParcelWriter.writeNullableParcelable(data, extras, 0);
                    remote.transact(8, data, reply, 0 /* flags */);
                    reply.readException();
                    // Unlike the other methods, the raw int is returned as is instead of being
                    // turned into a boolean.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}

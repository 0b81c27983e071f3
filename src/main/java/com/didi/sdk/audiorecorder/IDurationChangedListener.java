/*
 * Carries int time ticks across Binder IPC. Stub.asInterface returns the local Stub when the
 * binder is in this process, otherwise a Proxy; Proxy.onTimeTick writes the int into a Parcel and
 * sends it one-way, and the receiving Stub's onTransact checks the token, reads the int and calls
 * onTimeTick. Both sides must share the descriptor string and transaction code.
 */
package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDurationChangedListener extends IInterface {
    void onTimeTick(int time) throws RemoteException;

    abstract class Stub extends Binder implements IDurationChangedListener {
        /**
         * Proxy sends this code and onTransact matches it, so both must change together.
         */
        static final int TRANSACTION_onTimeTick = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in this process find the
            // object, so asInterface skips the Proxy.
            attachInterface(this, "com.didi.sdk.audiorecorder.IDurationChangedListener");
        }

        public static IDurationChangedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.didi.sdk.audiorecorder.IDurationChangedListener");
            if (iin == null || !(iin instanceof IDurationChangedListener)) {
                Proxy proxy = new Proxy();
                proxy.remote = obj;
                return proxy;
            }
            return (IDurationChangedListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.didi.sdk.audiorecorder.IDurationChangedListener");
                    return true;
                case TRANSACTION_onTimeTick:
                    // Throws if the Proxy's interface token differs, rejecting parcels meant for
                    // another interface.
                    data.enforceInterface("com.didi.sdk.audiorecorder.IDurationChangedListener");
                    int _arg0;
                    _arg0 = data.readInt();
                    onTimeTick(_arg0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDurationChangedListener {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onTimeTick(int time) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.didi.sdk.audiorecorder.IDurationChangedListener");
                    data.writeInt(time);
                    // With FLAG_ONEWAY the caller does not wait for the remote call, so no reply
                    // parcel is passed.
                    remote.transact(Stub.TRANSACTION_onTimeTick, data, null, FLAG_ONEWAY);
                } finally {
                    // Runs in finally so the parcel returns to the pool even if transact throws.
                    data.recycle();
                }
            }
        }

    }
}

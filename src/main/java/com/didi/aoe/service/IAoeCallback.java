/*
 * Defines a binder interface with one callback that carries a processor class name and a map,
 * along with its hand-written marshalling. A caller holding an IBinder goes through
 * Stub.asInterface, which returns either the local Stub or a Proxy. Proxy.onCallback packs the
 * arguments into a Parcel under transaction code 1, and Stub.onTransact unpacks them in the same
 * order before calling the implementer's onCallback.
 */
package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IAoeCallback extends IInterface {

    void onCallback(String processClassName, Map map) throws RemoteException;

    abstract class Stub extends Binder implements IAoeCallback {

        private static class Proxy implements IAoeCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onCallback(String processorClassName, Map result)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token, string and map must be written in exactly the order onTransact
                    // reads them. Flags 0 makes transact wait for the reply, and readException
                    // rethrows any exception the remote side reported.
                    data.writeInterfaceToken("com.didi.aoe.service.IAoeCallback");
                    data.writeString(processorClassName);
                    data.writeMap(result);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.didi.aoe.service.IAoeCallback");
        }

        public static IAoeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.didi.aoe.service.IAoeCallback");
            // A non-null local interface means the binder lives in this process, so the object is
            // returned directly and calls skip marshalling; any other binder is wrapped in a
            // Proxy.
            if (iInterface == null || !(iInterface instanceof IAoeCallback)) {
                return new Proxy(obj);
            }

            return (IAoeCallback) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.didi.aoe.service.IAoeCallback");
                    String processorClassName = data.readString();
                    Map map = data.readHashMap(this.getClass().getClassLoader());
                    this.onCallback(processorClassName, map);
                    reply.writeNoException();
                    return true;
                }
                case 1598968902: {
                    reply.writeString("com.didi.aoe.service.IAoeCallback");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

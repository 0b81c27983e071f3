/*
 * Delivers int error codes over Binder IPC in the same way: asInterface picks the local Stub or a
 * Proxy, the Proxy sends a one-way transaction, and onTransact unpacks it into onError.
 */
package com.didi.sdk.audiorecorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IErrorListener extends IInterface {
    void onError(int error) throws RemoteException;

    abstract class Stub extends Binder implements IErrorListener {
        /**
         * Shared with Proxy.onError; a mismatch makes calls fall through to super.onTransact.
         */
        static final int TRANSACTION_onError = 1;

        public Stub() {
            attachInterface(this, "com.didi.sdk.audiorecorder.IErrorListener");
        }

        public static IErrorListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.didi.sdk.audiorecorder.IErrorListener");
            // No matching local object means the binder belongs to another process, so calls go
            // through a Proxy.
            if (iin == null || !(iin instanceof IErrorListener)) {
                Proxy proxy = new Proxy();
                proxy.remote = obj;
                return proxy;
            }
            return (IErrorListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without touching onError.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.didi.sdk.audiorecorder.IErrorListener");
                    return true;
                case TRANSACTION_onError:
                    // Confirms the Proxy wrote this interface's token before the int is read.
                    data.enforceInterface("com.didi.sdk.audiorecorder.IErrorListener");
                    int _arg0;
                    _arg0 = data.readInt();
                    onError(_arg0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IErrorListener {
            /**
             * Set by asInterface right after construction; onError and asBinder use it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onError(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.didi.sdk.audiorecorder.IErrorListener");
                    data.writeInt(error);
                    // One-way, so the caller does not block or learn whether the remote onError
                    // succeeded.
                    remote.transact(Stub.TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

    }
}

/*
 * Declares the binder interface through which a client drives a processing service per processor
 * class name, and marshals each call by hand. The calls set model options, process a Message,
 * release, set a config map and register an IAoeCallback. The Proxy writes the interface token and
 * the processor class name first, then the arguments, and sends them under codes 1 to 5.
 * Stub.onTransact checks the token, reads the values back in the same order and dispatches to the
 * implementing subclass, writing a no-exception header before any result.
 */
package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;

import java.util.List;
import java.util.Map;

public interface IAoeProcessService extends IInterface {

    void setModelOptions(String processorClassName,
                         List<ModelOption> options) throws RemoteException;

    ProcessResultData process(String processorClassName, Message msg) throws RemoteException;

    void release(String processorClassName) throws RemoteException;

    void setConfig(String processorClassName, Map config) throws RemoteException;

    void registerCallback(String processorClassName, IAoeCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAoeProcessService {
        /**
         * Client-side half: each method fills a pooled Parcel and blocks on transact with flags 0.
         * Both Parcels are recycled in finally, so they are returned even when transact or
         * readException throws.
         */
        private static class Proxy implements IAoeProcessService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public final void setModelOptions(String processorClassName,
                                              List<ModelOption> options)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.didi.aoe.service.IAoeProcessService");
                    data.writeString(processorClassName);
                    // writeTypedList pairs with createTypedArrayList(ModelOption.CREATOR) in case
                    // 1, and a null list comes back as null on the other side.
                    data.writeTypedList(options);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ProcessResultData process(String processorClassName, Message msg)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.didi.aoe.service.IAoeProcessService");
                    data.writeString(processorClassName);
                    // A leading int flags whether a Message follows: 1 and then the Message's own
                    // fields, or 0 for null. Case 2 reads this flag before calling
                    // Message.CREATOR, so both sides must keep the same layout.
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The reply uses the same 1/0 prefix: after readException, a non-zero int
                    // means a ProcessResultData was written, otherwise process returns null.
                    ProcessResultData result = reply.readInt() != 0 ? ProcessResultData.CREATOR
                            .createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void release(String processorClassName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.didi.aoe.service.IAoeProcessService");
                    data.writeString(processorClassName);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setConfig(String processorClassName, Map config)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.didi.aoe.service.IAoeProcessService");
                    data.writeString(processorClassName);
                    data.writeMap(config);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerCallback(String processorClassName, IAoeCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.didi.aoe.service.IAoeProcessService");
                    data.writeString(processorClassName);
                    // Only the callback's binder crosses the process boundary. A null callback is
                    // sent as a null binder, which asInterface on the receiving side turns back
                    // into null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.didi.aoe.service.IAoeProcessService");
        }

        public static IAoeProcessService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.didi.aoe.service.IAoeProcessService");
            // Returns null for a null binder. A same-process Stub found by queryLocalInterface is
            // used directly, and any other binder is wrapped in a Proxy that marshals every call.
            if (iInterface == null || !(iInterface instanceof IAoeProcessService)) {
                return new Proxy(obj);
            }

            return (IAoeProcessService) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes 1 to 5 must stay in step with the Proxy: 1 setModelOptions, 2 process, 3
            // release, 4 setConfig, 5 registerCallback. Each case calls enforceInterface first,
            // which rejects a Parcel written with a different interface token.
            switch (code) {
                case 1: {
                    data.enforceInterface("com.didi.aoe.service.IAoeProcessService");
                    String processorClassName = data.readString();
                    List<ModelOption> options = data.createTypedArrayList(ModelOption.CREATOR);
                    this.setModelOptions(processorClassName, options);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.didi.aoe.service.IAoeProcessService");
                    String processorClassName = data.readString();
                    Message msg = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
                    ProcessResultData result = this.process(processorClassName, msg);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Writes the presence marker 1 and then the result, which the Proxy reads
                        // back with readInt and ProcessResultData.CREATOR.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.didi.aoe.service.IAoeProcessService");
                    String processorClassName = data.readString();
                    this.release(processorClassName);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.didi.aoe.service.IAoeProcessService");
                    String processorClassName = data.readString();
                    // The map is read with this Stub subclass's class loader, so custom value
                    // types in it must be loadable by that loader.
                    Map config = data.readHashMap(this.getClass().getClassLoader());
                    this.setConfig(processorClassName, config);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.didi.aoe.service.IAoeProcessService");
                    String processorClassName = data.readString();
                    // Wraps the incoming binder so the implementation can call back into the
                    // client; for a client in another process this is an IAoeCallback Proxy.
                    IAoeCallback callback = IAoeCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(processorClassName, callback);
                    reply.writeNoException();
                    return true;
                }
                // Replies with the descriptor string only, without enforceInterface, so a caller
                // can ask which interface this binder implements.
                case 1598968902: {
                    reply.writeString("com.didi.aoe.service.IAoeProcessService");
                    return true;
                }
                // Unknown codes fall through to Binder's own handling.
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

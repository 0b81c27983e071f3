/*
 * Defines a Binder interface that lets a client register a download listener, unregister without
 * naming one, and ask the service to start downloading a module. Calls made through Proxy are
 * packed into a Parcel behind the interface token and sent synchronously; Stub.onTransact reads
 * them back in the same order and calls the service's own implementation. A listener crosses the
 * boundary as a binder and is turned back into an IDownloadListener on the receiving side, which
 * the service can then call. asInterface returns the local Stub within the same process and a
 * Proxy otherwise.
 */
package com.weltetor.speech.aidl;

public interface IService extends android.os.IInterface {
    void registerListener(IDownloadListener listener) throws android.os.RemoteException;

    void unregisterListener() throws android.os.RemoteException;

    void startDownload(String moduleID, String moduleName, String srcPath, String destPath) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IService {
        private static final String DESCRIPTOR = "com.weltetor.speech.aidl.IService";

        /**
         * registerListener, unregisterListener and startDownload map to FIRST_CALL_TRANSACTION
         * plus 0, 1 and 2; Proxy and onTransact share these constants, and a peer with different
         * numbering would invoke the wrong method.
         */
        static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_startDownload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder attached with DESCRIPTOR is returned as is, so its calls run
            // directly without Parcels.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IService))) {
                return ((IService) iin);
            }
            Proxy proxy = new Proxy();
            proxy.mRemote = obj;
            return proxy;
        }

        public static IService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // The default implementation can only be set once.
        public static boolean setDefaultImpl(IService impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields null when the Proxy sent a null listener, and
                    // asInterface then returns null, so registerListener can receive null. A
                    // binder from another process becomes an IDownloadListener Proxy whose calls
                    // travel back to the client.
                    IDownloadListener listener = IDownloadListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the interface token is sent for this code, so nothing else is read
                    // before the call.
                    this.unregisterListener();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startDownload: {
                    data.enforceInterface(DESCRIPTOR);
                    // The four strings are read in the order Proxy.startDownload writes them:
                    // moduleID, moduleName, srcPath, destPath; any of them is null if it was sent
                    // as null.
                    String moduleID = data.readString();
                    String moduleName = data.readString();
                    String srcPath = data.readString();
                    String destPath = data.readString();
                    this.startDownload(moduleID, moduleName, srcPath, destPath);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unlisted codes go to Binder.onTransact, which handles the system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IService {
            public static IService sDefaultImpl;
            public android.os.IBinder mRemote;

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void registerListener(IDownloadListener listener) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder, which for a Stub subclass is the listener
                    // object itself, so the service can call back into this process; a null
                    // listener is sent as a null binder.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // When transact returns false and a fallback is set, the fallback handles the
                    // call locally and readException is skipped.
                    if (!mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerListener(listener);
                        return;
                    }
                    // Throws the exception the service recorded in the reply, if any; returns
                    // normally after writeNoException.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void unregisterListener() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!mRemote.transact(Stub.TRANSACTION_unregisterListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unregisterListener();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void startDownload(String moduleID, String moduleName, String srcPath, String destPath) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(moduleID);
                    data.writeString(moduleName);
                    data.writeString(srcPath);
                    data.writeString(destPath);
                    if (!mRemote.transact(Stub.TRANSACTION_startDownload, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startDownload(moduleID, moduleName, srcPath, destPath);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Inert IService whose methods do nothing and whose asBinder is null, usable as the argument
     * to setDefaultImpl.
     */
    class Default implements IService {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void registerListener(IDownloadListener listener) throws android.os.RemoteException {
        }

        @Override
        public void unregisterListener() throws android.os.RemoteException {
        }

        @Override
        public void startDownload(String moduleID, String moduleName, String srcPath, String destPath) throws android.os.RemoteException {
        }
    }
}

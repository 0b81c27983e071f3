/*
 * Defines a Binder interface through which download progress, completion and errors are reported
 * across processes. Stub is the receiving side: onTransact matches the transaction code, checks
 * the interface token, reads the arguments and calls the matching abstract method. Proxy is the
 * calling side: it writes the token and arguments into a Parcel, sends them synchronously through
 * mRemote and rethrows any exception the other side recorded. asInterface chooses between the
 * local Stub and a new Proxy, and a static default implementation can take calls whose code the
 * remote side did not handle.
 */
package com.weltetor.speech.aidl;

public interface IDownloadListener extends android.os.IInterface {
    void onProgress(long progress, long total) throws android.os.RemoteException;

    void onComplete(String filePath, String moduleName) throws android.os.RemoteException;

    void onError(String moduleName, int errorCode) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IDownloadListener {
        private static final String DESCRIPTOR = "com.weltetor.speech.aidl.IDownloadListener";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in method order; Proxy sends and onTransact
         * matches these same constants, so a peer whose numbering differs would run the wrong
         * method.
         */
        static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registering under DESCRIPTOR lets asInterface hand back this object directly when
            // the binder is in the same process, so no marshalling happens.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface gives a result only for a binder living in this process and
            // attached with the same descriptor; any other binder is remote and gets wrapped in a
            // Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDownloadListener))) {
                return ((IDownloadListener) iin);
            }
            IDownloadListener.Stub.Proxy proxy = new IDownloadListener.Stub.Proxy();
            proxy.mRemote = obj;
            return proxy;
        }

        /**
         * Returns the shared fallback that every Proxy uses when transact reports a code as
         * unhandled; null until setDefaultImpl succeeds.
         */
        public static IDownloadListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        // The default implementation can only be set once.
        public static boolean setDefaultImpl(IDownloadListener impl) {
            // Returns false both for a null impl and when a fallback is already stored, so a
            // caller cannot tell those two cases apart.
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
            // INTERFACE_TRANSACTION answers a descriptor query with DESCRIPTOR; codes not listed
            // fall through to Binder.onTransact.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    // enforceInterface consumes the token the Proxy wrote first and throws
                    // SecurityException if it names another interface; the two longs follow in the
                    // order Proxy wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    long progress = data.readLong();
                    long total = data.readLong();
                    this.onProgress(progress, total);
                    // writeNoException puts the success header that the caller's readException
                    // looks for at the start of the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    String moduleName = data.readString();
                    this.onComplete(filePath, moduleName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // moduleName is read before errorCode because Proxy.onError writes them in
                    // that order; swapping the reads would misparse the Parcel.
                    String moduleName = data.readString();
                    int errorCode = data.readInt();
                    this.onError(moduleName, errorCode);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IDownloadListener {
            public static IDownloadListener sDefaultImpl;
            public android.os.IBinder mRemote;

            @Override
            public final android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final void onProgress(long progress, long total) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(progress);
                    _data.writeLong(total);
                    // Flag 0 makes the call wait for the reply. If transact returns false, meaning
                    // the remote side did not handle the code, and a fallback exists, the call
                    // goes to the fallback and readException is skipped; with no fallback it
                    // continues to readException.
                    if (!mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onProgress(progress, total);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both Parcels come from a shared pool and are returned here even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onComplete(String moduleDir, String moduleName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // moduleDir travels in the slot that Stub.onTransact reads back as filePath.
                    _data.writeString(moduleDir);
                    _data.writeString(moduleName);
                    if (!mRemote.transact(Stub.TRANSACTION_onComplete, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onComplete(moduleDir, moduleName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onError(String moduleName, int errorCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(moduleName);
                    _data.writeInt(errorCode);
                    if (!mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(moduleName, errorCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every callback does nothing and asBinder returns null, so an instance can be passed to
     * setDefaultImpl to absorb calls the remote side does not handle.
     */
    class Default implements IDownloadListener {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void onProgress(long progress, long total) throws android.os.RemoteException {
        }

        @Override
        public void onComplete(String filePath, String moduleName) throws android.os.RemoteException {
        }

        @Override
        public void onError(String moduleName, int errorCode) throws android.os.RemoteException {
        }
    }
}

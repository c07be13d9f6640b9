/*
 * Defines the Binder IPC contract that delivers push messages to a client-side callback.
 * Proxy.onPushMsg writes an interface token, a null marker int and the parcelled RawPushData, then
 * sends one synchronous transaction. On the receiving side, Stub.onTransact checks the token,
 * rebuilds the data through RawPushData.CREATOR and calls the implementing object's onPushMsg.
 * asInterface returns the object itself when the binder lives in the same process and a Proxy
 * otherwise. Both sides must agree on DESCRIPTOR, TRANSACTION_onPushMsg and the marker-then-data
 * layout.
 */
package com.tencent.push_sdk.export;

public interface IServiceCallback extends android.os.IInterface {
    /**
     * Push service would invoke this fucntion with all push-data(notification or any other PushMsg).
     * @param rawData All push msg for your application.
     */
    public void onPushMsg(RawPushData rawData) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.tencent.push_sdk.export.IServiceCallback {
        private static final java.lang.String DESCRIPTOR = "com.tencent.push_sdk.export.IServiceCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in the
            // same process return it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tencent.push_sdk.export.IServiceCallback interface,
         * generating a proxy if needed.
         */
        public static com.tencent.push_sdk.export.IServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder is a local object attached under the same
            // descriptor, so in-process calls skip parcelling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.tencent.push_sdk.export.IServiceCallback))) {
                return ((com.tencent.push_sdk.export.IServiceCallback) iin);
            }
            // The binder belongs to another process, so every call must go through the Proxy,
            // which marshals arguments into Parcels.
            return new com.tencent.push_sdk.export.IServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // This answers the framework's descriptor query with the same string the Proxy
                    // writes as its interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPushMsg: {
                    // This checks the token written by Proxy.writeInterfaceToken and throws
                    // SecurityException on a mismatch before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.tencent.push_sdk.export.RawPushData _arg0;
                    // The int marker mirrors the Proxy: 0 means the caller passed null, and any
                    // other value means a full RawPushData follows in the parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = com.tencent.push_sdk.export.RawPushData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPushMsg(_arg0);
                    // Writing the no-exception header is what lets the caller's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes are left to the default Binder handling rather than being treated as
            // push messages.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.tencent.push_sdk.export.IServiceCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Push service would invoke this fucntion with all
             * push-data(notification or any other PushMsg).
             *
             * @param rawData All push msg for your application.
             */
            @Override
            public void onPushMsg(com.tencent.push_sdk.export.RawPushData rawData) throws android.os.RemoteException {
                // Both parcels come from the shared pool and are returned in the finally block,
                // whether transact succeeds or throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((rawData != null)) {
                        _data.writeInt(1);
                        rawData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so it blocks until the remote onTransact
                    // has finished and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_onPushMsg, _data, _reply, 0);
                    // If the remote side wrote an exception header, this rethrows that exception
                    // here in the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only call code the interface defines; Stub.onTransact dispatches on the same
         * constant.
         */
        static final int TRANSACTION_onPushMsg = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}

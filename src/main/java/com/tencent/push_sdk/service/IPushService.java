/*
 * Declares a six-method remote interface and its Binder plumbing. A client calls asInterface on a
 * binder. For a same-process binder it gets the implementation itself; otherwise it gets a Proxy
 * that packs the arguments into a Parcel behind an interface token and transacts synchronously. On
 * the service side, Stub.onTransact checks the token, unpacks the arguments in the same order and
 * calls the implementation. The TRANSACTION_ codes pair each Proxy method with its onTransact
 * case, so argument order and codes must change on both sides together.
 */
package com.tencent.push_sdk.service;

/**
 * Binder interface of QBPushService, called by QBPushManager in the host apps.
 */
public interface IPushService extends android.os.IInterface {
    /**
     * Both callbacks travel as binders, and the Proxy sends a null binder for a null callback.
     */
    public void register(int appid, java.lang.String packageName, com.tencent.push_sdk.service.IServiceCallbackInternal cbInternal, com.tencent.push_sdk.export.IServiceCallback cbApp) throws android.os.RemoteException;

    public void deregister(int appid) throws android.os.RemoteException;

    public void removeCachedMessage(int type, int id) throws android.os.RemoteException;

    public void removeCachedTipsMessage(int appId) throws android.os.RemoteException;

    /**
     * openType is sent as a single byte and the other five values as ints.
     */
    public void statPushMsg(int appId, int msgId, int showStatus, int clickPosition, int clickStatus, byte openType) throws android.os.RemoteException;

    public void doTokenFeature(int appid, java.lang.String uid, java.lang.String feature, java.lang.String url, java.lang.String callback) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.tencent.push_sdk.service.IPushService {
        /**
         * Names the interface. It is written as the token of every call and checked by
         * enforceInterface before any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.tencent.push_sdk.service.IPushService";

        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface in the
            // same process returns it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.tencent.push_sdk.service.IPushService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local result means caller and service share a process, and calls then skip Parcel
            // marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.tencent.push_sdk.service.IPushService))) {
                return ((com.tencent.push_sdk.service.IPushService) iin);
            }
            // Otherwise each asInterface call returns a new Proxy around the remote binder.
            return new com.tencent.push_sdk.service.IPushService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query without checking a token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register: {
                    // Arguments are read in exactly the order the Proxy wrote them. A change of
                    // order or type on one side alone would misread every later value.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    com.tencent.push_sdk.service.IServiceCallbackInternal _arg2 = com.tencent.push_sdk.service.IServiceCallbackInternal.Stub.asInterface(data.readStrongBinder());
                    com.tencent.push_sdk.export.IServiceCallback _arg3 = com.tencent.push_sdk.export.IServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0, _arg1, _arg2, _arg3);
                    // The method returns nothing, so the reply only marks that no exception
                    // occurred, and the Proxy's readException consumes that mark.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deregister: {
                    data.enforceInterface(DESCRIPTOR);
                    this.deregister(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeCachedMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.removeCachedMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeCachedTipsMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeCachedTipsMessage(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_statPushMsg: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    byte _arg5 = data.readByte();
                    this.statPushMsg(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doTokenFeature: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    java.lang.String _arg3 = data.readString();
                    java.lang.String _arg4 = data.readString();
                    this.doTokenFeature(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled here get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.tencent.push_sdk.service.IPushService {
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

            // Sends a prepared call and waits for the reply; rethrows a remote exception.
            private void call(int code, android.os.Parcel _data) throws android.os.RemoteException {
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Flags 0 makes the call synchronous: transact blocks until the service has
                    // replied.
                    mRemote.transact(code, _data, _reply, 0);
                    // Throws here if the service reported an exception; otherwise the call simply
                    // returns.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when the call throws, so callers must
                    // not touch _data after call.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            private android.os.Parcel obtain() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // The token must be written first, because enforceInterface in onTransact reads it
                // before any argument.
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public void register(int appid, java.lang.String packageName, com.tencent.push_sdk.service.IServiceCallbackInternal cbInternal, com.tencent.push_sdk.export.IServiceCallback cbApp) throws android.os.RemoteException {
                android.os.Parcel _data = obtain();
                _data.writeInt(appid);
                _data.writeString(packageName);
                // A null callback is sent as a null binder instead of failing.
                _data.writeStrongBinder((((cbInternal != null)) ? (cbInternal.asBinder()) : (null)));
                _data.writeStrongBinder((((cbApp != null)) ? (cbApp.asBinder()) : (null)));
                call(Stub.TRANSACTION_register, _data);
            }

            @Override
            public void deregister(int appid) throws android.os.RemoteException {
                android.os.Parcel _data = obtain();
                _data.writeInt(appid);
                call(Stub.TRANSACTION_deregister, _data);
            }

            @Override
            public void removeCachedMessage(int type, int id) throws android.os.RemoteException {
                android.os.Parcel _data = obtain();
                _data.writeInt(type);
                _data.writeInt(id);
                call(Stub.TRANSACTION_removeCachedMessage, _data);
            }

            @Override
            public void removeCachedTipsMessage(int appId) throws android.os.RemoteException {
                android.os.Parcel _data = obtain();
                _data.writeInt(appId);
                call(Stub.TRANSACTION_removeCachedTipsMessage, _data);
            }

            @Override
            public void statPushMsg(int appId, int msgId, int showStatus, int clickPosition, int clickStatus, byte openType) throws android.os.RemoteException {
                android.os.Parcel _data = obtain();
                _data.writeInt(appId);
                _data.writeInt(msgId);
                _data.writeInt(showStatus);
                _data.writeInt(clickPosition);
                _data.writeInt(clickStatus);
                _data.writeByte(openType);
                call(Stub.TRANSACTION_statPushMsg, _data);
            }

            @Override
            public void doTokenFeature(int appid, java.lang.String uid, java.lang.String feature, java.lang.String url, java.lang.String callback) throws android.os.RemoteException {
                android.os.Parcel _data = obtain();
                _data.writeInt(appid);
                _data.writeString(uid);
                _data.writeString(feature);
                _data.writeString(url);
                _data.writeString(callback);
                call(Stub.TRANSACTION_doTokenFeature, _data);
            }
        }

        /**
         * Codes are assigned by position from FIRST_CALL_TRANSACTION. Inserting a method in the
         * middle renumbers the ones after it, so both ends must be rebuilt together.
         */
        static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_deregister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_removeCachedMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_removeCachedTipsMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_statPushMsg = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_doTokenFeature = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }
}

/*
 * Binder interface with one call, onTokenFeatureResp, carrying a string. Stub is the receiving
 * side, and asInterface hands back the local object when the binder lives in this process.
 * Otherwise it wraps the binder in Proxy, which writes the interface token and string into a
 * parcel and makes a blocking transaction. onTransact checks the token, reads the string and calls
 * the implementation.
 */
package com.tencent.push_sdk.service;

public interface IServiceCallbackInternal extends android.os.IInterface
{
    public abstract class Stub extends android.os.Binder implements com.tencent.push_sdk.service.IServiceCallbackInternal
    {
        private static final java.lang.String DESCRIPTOR = "com.tencent.push_sdk.service.IServiceCallbackInternal";

        public Stub()
        {
            // Registers this object under the descriptor so queryLocalInterface in asInterface can
            // find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.tencent.push_sdk.service.IServiceCallbackInternal asInterface(
                android.os.IBinder obj)
        {
            // A null binder yields null rather than a proxy.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.tencent.push_sdk.service.IServiceCallbackInternal)))
            {
                return ((com.tencent.push_sdk.service.IServiceCallbackInternal) iin);
            }
            return new com.tencent.push_sdk.service.IServiceCallbackInternal.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the binder framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTokenFeatureResp:
                {
                    // Throws SecurityException when the caller's token does not match this
                    // descriptor, so a parcel meant for another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.onTokenFeatureResp(_arg0);
                    // Tells the proxy the call completed, so readException on its side returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes other than this interface's own go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.tencent.push_sdk.service.IServiceCallbackInternal
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onTokenFeatureResp(java.lang.String respJsonStr)
                    throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    // The token must come first because onTransact checks it before reading the
                    // string.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(respJsonStr);
                    // Flags 0 make the call block until the remote side returns.
                    mRemote.transact(Stub.TRANSACTION_onTokenFeatureResp, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                }
                finally
                {
                    // Parcels come from a pool, so both are returned even when the transaction
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION; the proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_onTokenFeatureResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void onTokenFeatureResp(java.lang.String respJsonStr)
            throws android.os.RemoteException;
}

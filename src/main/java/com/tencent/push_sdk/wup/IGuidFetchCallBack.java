/*
 * Binder interface carrying one call, onGetGuid, across processes. Stub is the receiving side:
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * it in Proxy. Its onTransact unpacks transaction 1 into onGetGuid. Proxy is the sending side and
 * writes the same descriptor and string for Stub to read.
 */
package com.tencent.push_sdk.wup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGuidFetchCallBack extends IInterface {
	public abstract static class Stub extends Binder implements
			IGuidFetchCallBack {
		/**
		 * Both sides must use this exact descriptor; enforceInterface rejects a parcel whose
		 * interface token differs.
		 */
		private static final String DESCRIPTOR = "com.tencent.push_sdk.wup.IGuidFetchCallBack";

		static final int TRANSACTION_onGetGuid = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IGuidFetchCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && ((iin instanceof IGuidFetchCallBack))) {
				return (IGuidFetchCallBack) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onGetGuid: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				onGetGuid(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IGuidFetchCallBack {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return IGuidFetchCallBack.Stub.DESCRIPTOR;
			}

			/**
			 * Flags 0 make a blocking two-way call; readException rethrows any exception the
			 * remote onGetGuid reported, and the finally block recycles both parcels even when
			 * transact throws.
			 */
			public void onGetGuid(String guid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(guid);
					mRemote.transact(Stub.TRANSACTION_onGetGuid, _data, _reply,
							0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void onGetGuid(String guid) throws RemoteException;
}

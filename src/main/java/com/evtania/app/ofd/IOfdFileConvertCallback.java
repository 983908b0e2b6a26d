// Binder 接口（AIDL 生成的形式）：OFD 转换服务向调用方报告状态
package com.evtania.app.ofd;

public interface IOfdFileConvertCallback extends android.os.IInterface {
    void onStatusChanged(int status, String message) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IOfdFileConvertCallback {
        /**
         * Serves as the Binder interface token; Stub and Proxy must use the same string, or
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.evtania.app.ofd.IOfdFileConvertCallback";
        /**
         * The only transaction code; Stub.onTransact and Proxy.onStatusChanged must agree on it.
         */
        static final int TRANSACTION_onStatusChanged = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it when caller
            // and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. In the same process the local Stub is returned and calls are direct;
         * otherwise a Proxy marshals them over Binder.
         */
        public static IOfdFileConvertCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOfdFileConvertCallback) {
                return (IOfdFileConvertCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onStatusChanged) {
                // Throws SecurityException when the incoming token is not DESCRIPTOR. Fields are
                // read in the order the proxy writes them: the int status, then the string
                // message.
                data.enforceInterface(DESCRIPTOR);
                int status = data.readInt();
                this.onStatusChanged(status, data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOfdFileConvertCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStatusChanged(int status, String message) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    data.writeString(message);
                    // Flags 0 makes this a two-way call that blocks until the remote returns;
                    // readException rethrows an exception the remote side reported.
                    mRemote.transact(TRANSACTION_onStatusChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

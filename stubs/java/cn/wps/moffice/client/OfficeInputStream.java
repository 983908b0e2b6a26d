// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.client;

public interface OfficeInputStream extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.client.OfficeInputStream {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.client.OfficeInputStream";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.client.OfficeInputStream asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.client.OfficeInputStream))) {
                return ((cn.wps.moffice.client.OfficeInputStream) iin);
            }
            return new cn.wps.moffice.client.OfficeInputStream.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            if (code == TRANSACTION_read_0) {
                data.enforceInterface(descriptor);
                byte[] _arg0 = data.createByteArray();
                int[] _arg1 = data.createIntArray();
                int _result = this.read(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                reply.writeByteArray(_arg0);
                reply.writeIntArray(_arg1);
                return true;
            }
            if (code == TRANSACTION_close_1) {
                data.enforceInterface(descriptor);
                int _result = this.close();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.client.OfficeInputStream {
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

            @Override
            public int read(byte[] buffer, int[] length) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buffer);
                    _data.writeIntArray(length);
                    mRemote.transact(Stub.TRANSACTION_read_0, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(buffer);
                    _reply.readIntArray(length);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int close() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close_1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_read_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public int read(byte[] buffer, int[] length) throws android.os.RemoteException;

    public int close() throws android.os.RemoteException;
}

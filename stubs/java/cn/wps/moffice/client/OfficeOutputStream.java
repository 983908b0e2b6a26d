// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.client;

public interface OfficeOutputStream extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.client.OfficeOutputStream {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.client.OfficeOutputStream";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.client.OfficeOutputStream asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.client.OfficeOutputStream))) {
                return ((cn.wps.moffice.client.OfficeOutputStream) iin);
            }
            return new cn.wps.moffice.client.OfficeOutputStream.Stub.Proxy(obj);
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
            if (code == TRANSACTION_write_0) {
                data.enforceInterface(descriptor);
                byte[] _arg0 = data.createByteArray();
                int _arg1 = data.readInt();
                int _arg2 = data.readInt();
                int _result = this.write(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(_result);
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

        private static class Proxy implements cn.wps.moffice.client.OfficeOutputStream {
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
            public int write(byte[] buffer, int offset, int count) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buffer);
                    _data.writeInt(offset);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_write_0, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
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

        static final int TRANSACTION_write_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public int write(byte[] buffer, int offset, int count) throws android.os.RemoteException;

    public int close() throws android.os.RemoteException;
}

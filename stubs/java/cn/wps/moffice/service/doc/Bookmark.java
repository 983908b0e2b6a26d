// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service.doc;

public interface Bookmark extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.doc.Bookmark {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.doc.Bookmark";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.doc.Bookmark asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.doc.Bookmark))) {
                return ((cn.wps.moffice.service.doc.Bookmark) iin);
            }
            return new cn.wps.moffice.service.doc.Bookmark.Stub.Proxy(obj);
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
            if (code == TRANSACTION_delete_0) {
                data.enforceInterface(descriptor);
                this.delete();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_getName_1) {
                data.enforceInterface(descriptor);
                String _result = this.getName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            if (code == TRANSACTION_range_2) {
                data.enforceInterface(descriptor);
                Range _result = this.range();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.doc.Bookmark {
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
            public void delete() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_delete_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getName_1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Range range() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Range _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_range_2, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Range.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_delete_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getName_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_range_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void delete() throws android.os.RemoteException;

    public String getName() throws android.os.RemoteException;

    public Range range() throws android.os.RemoteException;
}

// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service.doc;

public interface Bookmarks extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.doc.Bookmarks {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.doc.Bookmarks";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.doc.Bookmarks asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.doc.Bookmarks))) {
                return ((cn.wps.moffice.service.doc.Bookmarks) iin);
            }
            return new cn.wps.moffice.service.doc.Bookmarks.Stub.Proxy(obj);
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
            if (code == TRANSACTION_add_0) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                Range _arg1 = cn.wps.moffice.service.doc.Range.Stub.asInterface(data.readStrongBinder());
                this.add(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_count_1) {
                data.enforceInterface(descriptor);
                int _result = this.count();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_exists_2) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                boolean _result = this.exists(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_item_3) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                Bookmark _result = this.item(_arg0);
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.doc.Bookmarks {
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
            public void add(String name, Range range) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(((range != null)) ? (range.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_add_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int count() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_count_1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean exists(String name) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    mRemote.transact(Stub.TRANSACTION_exists_2, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Bookmark item(int index) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Bookmark _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_item_3, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Bookmark.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_add_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_count_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_exists_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_item_3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void add(String name, Range range) throws android.os.RemoteException;

    public int count() throws android.os.RemoteException;

    public boolean exists(String name) throws android.os.RemoteException;

    public Bookmark item(int index) throws android.os.RemoteException;
}

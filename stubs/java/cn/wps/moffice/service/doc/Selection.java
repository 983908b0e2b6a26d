// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service.doc;

public interface Selection extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.doc.Selection {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.doc.Selection";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.doc.Selection asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.doc.Selection))) {
                return ((cn.wps.moffice.service.doc.Selection) iin);
            }
            return new cn.wps.moffice.service.doc.Selection.Stub.Proxy(obj);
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
            if (code == TRANSACTION_getInlineShapes_0) {
                data.enforceInterface(descriptor);
                InlineShapes _result = this.getInlineShapes();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_getRange_1) {
                data.enforceInterface(descriptor);
                Range _result = this.getRange();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_setSelection_2) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                int _arg1 = data.readInt();
                boolean _arg2 = (0 != data.readInt());
                this.setSelection(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.doc.Selection {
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
            public InlineShapes getInlineShapes() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                InlineShapes _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getInlineShapes_0, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.InlineShapes.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Range getRange() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Range _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRange_1, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Range.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSelection(int start, int end, boolean visible) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(start);
                    _data.writeInt(end);
                    _data.writeInt(visible ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setSelection_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_getInlineShapes_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getRange_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setSelection_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public InlineShapes getInlineShapes() throws android.os.RemoteException;

    public Range getRange() throws android.os.RemoteException;

    public void setSelection(int start, int end, boolean visible) throws android.os.RemoteException;
}

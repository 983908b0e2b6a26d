// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service.doc;

public interface Page extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.doc.Page {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.doc.Page";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.doc.Page asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.doc.Page))) {
                return ((cn.wps.moffice.service.doc.Page) iin);
            }
            return new cn.wps.moffice.service.doc.Page.Stub.Proxy(obj);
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
            if (code == TRANSACTION_getHeight_0) {
                data.enforceInterface(descriptor);
                int _result = this.getHeight();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_getWidth_1) {
                data.enforceInterface(descriptor);
                int _result = this.getWidth();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_saveToImage_2) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                PictureFormat _arg1 = (0 != data.readInt()) ? cn.wps.moffice.service.doc.PictureFormat.CREATOR.createFromParcel(data) : null;
                int _arg2 = data.readInt();
                int _arg3 = data.readInt();
                int _arg4 = data.readInt();
                int _arg5 = data.readInt();
                int _arg6 = data.readInt();
                boolean _result = this.saveToImage(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.doc.Page {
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
            public int getHeight() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getHeight_0, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getWidth() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWidth_1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean saveToImage(String path, PictureFormat format, int quality, int width, int height, int dpi, int colorMode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    if (format != null) { _data.writeInt(1); format.writeToParcel(_data, 0); } else { _data.writeInt(0); };
                    _data.writeInt(quality);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeInt(dpi);
                    _data.writeInt(colorMode);
                    mRemote.transact(Stub.TRANSACTION_saveToImage_2, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getHeight_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getWidth_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_saveToImage_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public int getHeight() throws android.os.RemoteException;

    public int getWidth() throws android.os.RemoteException;

    public boolean saveToImage(String path, PictureFormat format, int quality, int width, int height, int dpi, int colorMode) throws android.os.RemoteException;
}

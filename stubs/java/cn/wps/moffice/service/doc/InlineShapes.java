// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service.doc;

public interface InlineShapes extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.doc.InlineShapes {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.doc.InlineShapes";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.doc.InlineShapes asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.doc.InlineShapes))) {
                return ((cn.wps.moffice.service.doc.InlineShapes) iin);
            }
            return new cn.wps.moffice.service.doc.InlineShapes.Stub.Proxy(obj);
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
            if (code == TRANSACTION_addPicture_0) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                this.addPicture(_arg0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.doc.InlineShapes {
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
            public void addPicture(String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    mRemote.transact(Stub.TRANSACTION_addPicture_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_addPicture_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void addPicture(String fileName) throws android.os.RemoteException;
}

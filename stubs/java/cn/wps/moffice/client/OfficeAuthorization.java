// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.client;

public interface OfficeAuthorization extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.client.OfficeAuthorization {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.client.OfficeAuthorization";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.client.OfficeAuthorization asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.client.OfficeAuthorization))) {
                return ((cn.wps.moffice.client.OfficeAuthorization) iin);
            }
            return new cn.wps.moffice.client.OfficeAuthorization.Stub.Proxy(obj);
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
            if (code == TRANSACTION_getAuthorization_0) {
                data.enforceInterface(descriptor);
                String[] _arg0 = data.createStringArray();
                int _result = this.getAuthorization(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                reply.writeStringArray(_arg0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.client.OfficeAuthorization {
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
            public int getAuthorization(String[] sa) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(sa);
                    mRemote.transact(Stub.TRANSACTION_getAuthorization_0, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readStringArray(sa);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getAuthorization_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public int getAuthorization(String[] sa) throws android.os.RemoteException;
}

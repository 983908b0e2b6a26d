// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.agent;

public interface OfficeServiceAgent extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.agent.OfficeServiceAgent {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.agent.OfficeServiceAgent";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.agent.OfficeServiceAgent asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.agent.OfficeServiceAgent))) {
                return ((cn.wps.moffice.agent.OfficeServiceAgent) iin);
            }
            return new cn.wps.moffice.agent.OfficeServiceAgent.Stub.Proxy(obj);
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
            if (code == TRANSACTION_getClients_0) {
                data.enforceInterface(descriptor);
                String[] _arg0 = data.createStringArray();
                int[] _arg1 = data.createIntArray();
                int _result = this.getClients(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                reply.writeStringArray(_arg0);
                reply.writeIntArray(_arg1);
                return true;
            }
            if (code == TRANSACTION_isValidPackage_1) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _result = this.isValidPackage(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.agent.OfficeServiceAgent {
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
            public int getClients(String[] clients, int[] clientState) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(clients);
                    _data.writeIntArray(clientState);
                    mRemote.transact(Stub.TRANSACTION_getClients_0, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readStringArray(clients);
                    _reply.readIntArray(clientState);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isValidPackage(String packageName, String mark) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(mark);
                    mRemote.transact(Stub.TRANSACTION_isValidPackage_1, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getClients_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isValidPackage_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public int getClients(String[] clients, int[] clientState) throws android.os.RemoteException;

    public boolean isValidPackage(String packageName, String mark) throws android.os.RemoteException;
}

// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.client;

public interface AllowChangeCallBack extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.client.AllowChangeCallBack {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.client.AllowChangeCallBack";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.client.AllowChangeCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.client.AllowChangeCallBack))) {
                return ((cn.wps.moffice.client.AllowChangeCallBack) iin);
            }
            return new cn.wps.moffice.client.AllowChangeCallBack.Stub.Proxy(obj);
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
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.client.AllowChangeCallBack {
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
        }

    }
}

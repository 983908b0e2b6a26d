// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service;

import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.doc.Documents;
import cn.wps.moffice.service.presentation.Presentations;
import cn.wps.moffice.service.spreadsheet.Workbooks;

public interface OfficeService extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.OfficeService {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.OfficeService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.OfficeService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.OfficeService))) {
                return ((cn.wps.moffice.service.OfficeService) iin);
            }
            return new cn.wps.moffice.service.OfficeService.Stub.Proxy(obj);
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
            if (code == TRANSACTION_getActiveDocument_0) {
                data.enforceInterface(descriptor);
                Document _result = this.getActiveDocument();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_getDocuments_1) {
                data.enforceInterface(descriptor);
                Documents _result = this.getDocuments();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_getPresentations_2) {
                data.enforceInterface(descriptor);
                Presentations _result = this.getPresentations();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_getWorkbooks_3) {
                data.enforceInterface(descriptor);
                Workbooks _result = this.getWorkbooks();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.OfficeService {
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
            public Document getActiveDocument() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Document _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getActiveDocument_0, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Document.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Documents getDocuments() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Documents _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDocuments_1, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Documents.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Presentations getPresentations() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Presentations _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPresentations_2, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.presentation.Presentations.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Workbooks getWorkbooks() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Workbooks _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWorkbooks_3, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.spreadsheet.Workbooks.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getActiveDocument_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDocuments_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getPresentations_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getWorkbooks_3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public Document getActiveDocument() throws android.os.RemoteException;

    public Documents getDocuments() throws android.os.RemoteException;

    public Presentations getPresentations() throws android.os.RemoteException;

    public Workbooks getWorkbooks() throws android.os.RemoteException;
}

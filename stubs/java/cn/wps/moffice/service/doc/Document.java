// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.service.doc;

public interface Document extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.service.doc.Document {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.service.doc.Document";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.service.doc.Document asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.service.doc.Document))) {
                return ((cn.wps.moffice.service.doc.Document) iin);
            }
            return new cn.wps.moffice.service.doc.Document.Stub.Proxy(obj);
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
            if (code == TRANSACTION_acceptAllRevisions_0) {
                data.enforceInterface(descriptor);
                this.acceptAllRevisions();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_denyAllRevision_1) {
                data.enforceInterface(descriptor);
                this.denyAllRevision();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_enterReviseMode_2) {
                data.enforceInterface(descriptor);
                this.enterReviseMode();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_exitReviseMode_3) {
                data.enforceInterface(descriptor);
                this.exitReviseMode();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_getBookmarks_4) {
                data.enforceInterface(descriptor);
                Bookmarks _result = this.getBookmarks();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_getCurrentPageNum_5) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                int _result = this.getCurrentPageNum(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_getPage_6) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                Page _result = this.getPage(_arg0);
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_getPageCount_7) {
                data.enforceInterface(descriptor);
                int _result = this.getPageCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_getSelection_8) {
                data.enforceInterface(descriptor);
                Selection _result = this.getSelection();
                reply.writeNoException();
                reply.writeStrongBinder(((_result != null)) ? (_result.asBinder()) : (null));
                return true;
            }
            if (code == TRANSACTION_protect_9) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                boolean _arg2 = (0 != data.readInt());
                this.protect(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_save_10) {
                data.enforceInterface(descriptor);
                boolean _arg0 = (0 != data.readInt());
                boolean _result = this.save(_arg0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_saveAs_11) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                SaveFormat _arg1 = (0 != data.readInt()) ? cn.wps.moffice.service.doc.SaveFormat.CREATOR.createFromParcel(data) : null;
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                boolean _result = this.saveAs(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_toggleInkFinger_12) {
                data.enforceInterface(descriptor);
                this.toggleInkFinger();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_toggleToPen_13) {
                data.enforceInterface(descriptor);
                this.toggleToPen();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_unprotect_14) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                this.unprotect(_arg0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.service.doc.Document {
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
            public void acceptAllRevisions() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_acceptAllRevisions_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void denyAllRevision() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_denyAllRevision_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void enterReviseMode() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_enterReviseMode_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exitReviseMode() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_exitReviseMode_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bookmarks getBookmarks() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Bookmarks _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBookmarks_4, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Bookmarks.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getCurrentPageNum(int type) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_getCurrentPageNum_5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Page getPage(int pageIndex) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Page _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pageIndex);
                    mRemote.transact(Stub.TRANSACTION_getPage_6, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Page.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPageCount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPageCount_7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Selection getSelection() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Selection _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSelection_8, _data, _reply, 0);
                    _reply.readException();
                    _result = cn.wps.moffice.service.doc.Selection.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void protect(String password, int protectionType, boolean useIRM) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(password);
                    _data.writeInt(protectionType);
                    _data.writeInt(useIRM ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_protect_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean save(boolean saveChanges) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveChanges ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_save_10, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean saveAs(String path, SaveFormat format, String readPassword, String writePassword) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    if (format != null) { _data.writeInt(1); format.writeToParcel(_data, 0); } else { _data.writeInt(0); };
                    _data.writeString(readPassword);
                    _data.writeString(writePassword);
                    mRemote.transact(Stub.TRANSACTION_saveAs_11, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void toggleInkFinger() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_toggleInkFinger_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void toggleToPen() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_toggleToPen_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unprotect(String password) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(password);
                    mRemote.transact(Stub.TRANSACTION_unprotect_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_acceptAllRevisions_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_denyAllRevision_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_enterReviseMode_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_exitReviseMode_3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getBookmarks_4 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getCurrentPageNum_5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getPage_6 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getPageCount_7 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getSelection_8 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_protect_9 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_save_10 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_saveAs_11 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_toggleInkFinger_12 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_toggleToPen_13 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_unprotect_14 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    public void acceptAllRevisions() throws android.os.RemoteException;

    public void denyAllRevision() throws android.os.RemoteException;

    public void enterReviseMode() throws android.os.RemoteException;

    public void exitReviseMode() throws android.os.RemoteException;

    public Bookmarks getBookmarks() throws android.os.RemoteException;

    public int getCurrentPageNum(int type) throws android.os.RemoteException;

    public Page getPage(int pageIndex) throws android.os.RemoteException;

    public int getPageCount() throws android.os.RemoteException;

    public Selection getSelection() throws android.os.RemoteException;

    public void protect(String password, int protectionType, boolean useIRM) throws android.os.RemoteException;

    public boolean save(boolean saveChanges) throws android.os.RemoteException;

    public boolean saveAs(String path, SaveFormat format, String readPassword, String writePassword) throws android.os.RemoteException;

    public void toggleInkFinger() throws android.os.RemoteException;

    public void toggleToPen() throws android.os.RemoteException;

    public void unprotect(String password) throws android.os.RemoteException;
}

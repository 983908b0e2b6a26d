// Stand-in for the WPS Office integration AIDL interface of the same name (not served by any registry); written in the shape the AIDL compiler generates, with only the members this project calls.
package cn.wps.moffice.client;

public interface OfficeEventListener extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements cn.wps.moffice.client.OfficeEventListener {
        private static final java.lang.String DESCRIPTOR = "cn.wps.moffice.client.OfficeEventListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static cn.wps.moffice.client.OfficeEventListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.wps.moffice.client.OfficeEventListener))) {
                return ((cn.wps.moffice.client.OfficeEventListener) iin);
            }
            return new cn.wps.moffice.client.OfficeEventListener.Stub.Proxy(obj);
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
            if (code == TRANSACTION_isActionAllowed_0) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                ActionType _arg1 = (0 != data.readInt()) ? cn.wps.moffice.client.ActionType.CREATOR.createFromParcel(data) : null;
                boolean _result = this.isActionAllowed(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_isViewForbidden_1) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                ViewType _arg1 = (0 != data.readInt()) ? cn.wps.moffice.client.ViewType.CREATOR.createFromParcel(data) : null;
                boolean _result = this.isViewForbidden(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_isViewInVisible_2) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                ViewType _arg1 = (0 != data.readInt()) ? cn.wps.moffice.client.ViewType.CREATOR.createFromParcel(data) : null;
                boolean _result = this.isViewInVisible(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_getMenuText_3) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _result = this.getMenuText(_arg0, _arg1);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            if (code == TRANSACTION_onOpenFile_4) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                OfficeOutputStream _arg1 = cn.wps.moffice.client.OfficeOutputStream.Stub.asInterface(data.readStrongBinder());
                int _result = this.onOpenFile(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_onSaveFile_5) {
                data.enforceInterface(descriptor);
                OfficeInputStream _arg0 = cn.wps.moffice.client.OfficeInputStream.Stub.asInterface(data.readStrongBinder());
                String _arg1 = data.readString();
                int _result = this.onSaveFile(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_getText_6) {
                data.enforceInterface(descriptor);
                CharSequence _result = this.getText();
                reply.writeNoException();
                if (_result != null) { reply.writeInt(1); android.text.TextUtils.writeToParcel(_result, reply, 0); } else { reply.writeInt(0); };
                return true;
            }
            if (code == TRANSACTION_invoke_7) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                int _result = this.invoke(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_isValidPackage_8) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                boolean _result = this.isValidPackage(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_onMenuAtion_9) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                this.onMenuAtion(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_printFileSave_10) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                int _result = this.printFileSave(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_setAllowChangeCallBack_11) {
                data.enforceInterface(descriptor);
                AllowChangeCallBack _arg0 = cn.wps.moffice.client.AllowChangeCallBack.Stub.asInterface(data.readStrongBinder());
                this.setAllowChangeCallBack(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_setText_12) {
                data.enforceInterface(descriptor);
                CharSequence _arg0 = (0 != data.readInt()) ? android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data) : null;
                this.setText(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_hasText_13) {
                data.enforceInterface(descriptor);
                boolean _result = this.hasText();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            if (code == TRANSACTION_onCloseFile_14) {
                data.enforceInterface(descriptor);
                int _result = this.onCloseFile();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.wps.moffice.client.OfficeEventListener {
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
            public boolean isActionAllowed(String packageName, ActionType actionType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (actionType != null) { _data.writeInt(1); actionType.writeToParcel(_data, 0); } else { _data.writeInt(0); };
                    mRemote.transact(Stub.TRANSACTION_isActionAllowed_0, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isViewForbidden(String packageName, ViewType viewType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (viewType != null) { _data.writeInt(1); viewType.writeToParcel(_data, 0); } else { _data.writeInt(0); };
                    mRemote.transact(Stub.TRANSACTION_isViewForbidden_1, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isViewInVisible(String packageName, ViewType viewType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    if (viewType != null) { _data.writeInt(1); viewType.writeToParcel(_data, 0); } else { _data.writeInt(0); };
                    mRemote.transact(Stub.TRANSACTION_isViewInVisible_2, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getMenuText(String packageName, String packageURI) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(packageURI);
                    mRemote.transact(Stub.TRANSACTION_getMenuText_3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int onOpenFile(String filePath, OfficeOutputStream outputStream) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeStrongBinder(((outputStream != null)) ? (outputStream.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_onOpenFile_4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int onSaveFile(OfficeInputStream inputStream, String filePath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((inputStream != null)) ? (inputStream.asBinder()) : (null));
                    _data.writeString(filePath);
                    mRemote.transact(Stub.TRANSACTION_onSaveFile_5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public CharSequence getText() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                CharSequence _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getText_6, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt()) ? android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int invoke(String packageName, String packageUri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(packageUri);
                    mRemote.transact(Stub.TRANSACTION_invoke_7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isValidPackage(String packageName, String packageUri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(packageUri);
                    mRemote.transact(Stub.TRANSACTION_isValidPackage_8, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onMenuAtion(String packageName, String packageUri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(packageUri);
                    mRemote.transact(Stub.TRANSACTION_onMenuAtion_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int printFileSave(String packageName, String packageUri) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(packageUri);
                    mRemote.transact(Stub.TRANSACTION_printFileSave_10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAllowChangeCallBack(AllowChangeCallBack allowChangeCallBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((allowChangeCallBack != null)) ? (allowChangeCallBack.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_setAllowChangeCallBack_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setText(CharSequence text) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (text != null) { _data.writeInt(1); android.text.TextUtils.writeToParcel(text, _data, 0); } else { _data.writeInt(0); };
                    mRemote.transact(Stub.TRANSACTION_setText_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasText() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasText_13, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int onCloseFile() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onCloseFile_14, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_isActionAllowed_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isViewForbidden_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isViewInVisible_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getMenuText_3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onOpenFile_4 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onSaveFile_5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getText_6 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_invoke_7 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_isValidPackage_8 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onMenuAtion_9 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_printFileSave_10 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setAllowChangeCallBack_11 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setText_12 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_hasText_13 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onCloseFile_14 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    public boolean isActionAllowed(String packageName, ActionType actionType) throws android.os.RemoteException;

    public boolean isViewForbidden(String packageName, ViewType viewType) throws android.os.RemoteException;

    public boolean isViewInVisible(String packageName, ViewType viewType) throws android.os.RemoteException;

    public String getMenuText(String packageName, String packageURI) throws android.os.RemoteException;

    public int onOpenFile(String filePath, OfficeOutputStream outputStream) throws android.os.RemoteException;

    public int onSaveFile(OfficeInputStream inputStream, String filePath) throws android.os.RemoteException;

    public CharSequence getText() throws android.os.RemoteException;

    public int invoke(String packageName, String packageUri) throws android.os.RemoteException;

    public boolean isValidPackage(String packageName, String packageUri) throws android.os.RemoteException;

    public void onMenuAtion(String packageName, String packageUri) throws android.os.RemoteException;

    public int printFileSave(String packageName, String packageUri) throws android.os.RemoteException;

    public void setAllowChangeCallBack(AllowChangeCallBack allowChangeCallBack) throws android.os.RemoteException;

    public void setText(CharSequence text) throws android.os.RemoteException;

    public boolean hasText() throws android.os.RemoteException;

    public int onCloseFile() throws android.os.RemoteException;
}

// Binder 接口（AIDL 生成的形式）：阅读器与 PDF 写入服务之间的调用
package com.evtania.app.pdf;

/**
 * Callback contract carried over Binder, with two sides: Stub runs in the process that implements
 * the methods, and Proxy runs in the process that calls them. Every method declares
 * RemoteException, which a caller sees when the call cannot reach the other process.
 */
public interface IPDFFileWriterCallback extends android.os.IInterface {
    /**
     * Abstract base for the receiving side. An implementer subclasses it and supplies the
     * interface methods, and onTransact turns each incoming transaction code back into one of
     * those method calls.
     */
    public static abstract class Stub extends android.os.Binder implements com.evtania.app.pdf.IPDFFileWriterCallback {
        /**
         * Token that Proxy writes at the head of every request and that enforceInterface checks on
         * arrival. Sender and receiver must use exactly this string, or the check throws before
         * any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.evtania.app.pdf.IPDFFileWriterCallback";

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it again, so callers in the same process get the object itself
            // instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw IBinder into this interface. Null gives null. A binder in the same
         * process that was attached under DESCRIPTOR is returned directly, so its calls are plain
         * Java calls with no parcels. Any other binder is wrapped in a Proxy, which sends each
         * call as a transact.
         */
        public static com.evtania.app.pdf.IPDFFileWriterCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same descriptor but of
            // another type from being cast and returned.
            if (((iin != null) && (iin instanceof com.evtania.app.pdf.IPDFFileWriterCallback))) {
                return ((com.evtania.app.pdf.IPDFFileWriterCallback) iin);
            }
            // A new Proxy is built on each call for a remote binder. Two results for the same
            // binder are therefore different objects and should be compared through asBinder().
            return new com.evtania.app.pdf.IPDFFileWriterCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder, so the object that receives transactions is the one
            // handed out.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // This code is answered without enforceInterface and returns the descriptor, so a
            // caller can ask which interface a binder carries before sending real calls.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            if (code == TRANSACTION_getCallbackId_0) {
                data.enforceInterface(descriptor);
                // The only call that produces a value. The reply carries the no-exception header
                // first and then the string, which matches Proxy reading readException and then
                // readString.
                String _result = this.getCallbackId();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            if (code == TRANSACTION_onV8StampItemRetrieveInProgress_1) {
                data.enforceInterface(descriptor);
                this.onV8StampItemRetrieveInProgress();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampItemCreated_2) {
                data.enforceInterface(descriptor);
                // The four arguments are read as filePath, stampImageFile, stampId and stampBytes,
                // the same sequence the proxy writes.
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                // createByteArray allocates a fresh array from the parcel, so the implementation
                // receives its own array. An array the proxy wrote as null arrives here as null.
                byte[] _arg3 = data.createByteArray();
                this.onV8StampItemCreated(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampItemCreateFailed_3) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                this.onV8StampItemCreateFailed(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampCreateComplete_4) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                this.onV8StampCreateComplete(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampItemRemoved_5) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                // Booleans travel as ints: 0 becomes false and any other value becomes true. The
                // proxy sends 1 for true, so true arrives as 1 and decodes to true.
                boolean _arg2 = (0 != data.readInt());
                this.onV8StampItemRemoved(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampItemModified_6) {
                data.enforceInterface(descriptor);
                // The order here is page, stampId, stampData, resultFile, code. Ints sit at both
                // ends, so swapping page and code on one side would still read cleanly but deliver
                // each value in the other's place.
                int _arg0 = data.readInt();
                String _arg1 = data.readString();
                byte[] _arg2 = data.createByteArray();
                String _arg3 = data.readString();
                int _arg4 = data.readInt();
                this.onV8StampItemModified(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampItemRetrieved_7) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                // The count is passed on unchanged; this class sets no range for it.
                this.onV8StampItemRetrieved(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onV8StampItemRetrieveFailed_8) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                this.onV8StampItemRetrieveFailed(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onTextMarkupComplete_9) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                this.onTextMarkupComplete(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onDigitalSignaturesRetrieveInProgress_10) {
                data.enforceInterface(descriptor);
                this.onDigitalSignaturesRetrieveInProgress();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onDigitalSignaturesRetrieved_11) {
                data.enforceInterface(descriptor);
                this.onDigitalSignaturesRetrieved();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onDigitalSignatureCreated_12) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                this.onDigitalSignatureCreated(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onDigitalSignatureCreateFailed_13) {
                data.enforceInterface(descriptor);
                this.onDigitalSignatureCreateFailed();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onValidateAfterDocumentSigned_14) {
                data.enforceInterface(descriptor);
                this.onValidateAfterDocumentSigned();
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onValidateFailedAfterDocumentSigned_15) {
                data.enforceInterface(descriptor);
                int _arg0 = data.readInt();
                // The tries value is forwarded as is. Neither side checks it or limits it.
                this.onValidateFailedAfterDocumentSigned(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_onPdfDocumentOpened_16) {
                data.enforceInterface(descriptor);
                // Uses the same int-to-boolean rule as the stamp removal call: only 0 is false.
                boolean _arg0 = (0 != data.readInt());
                this.onPdfDocumentOpened(_arg0);
                reply.writeNoException();
                return true;
            }
            // Codes not matched above, including any value beyond FIRST_CALL_TRANSACTION + 16, go
            // to Binder's own handling, which also covers its system codes.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side that wraps a remote Stub. Each method packs its arguments into a parcel and
         * calls transact with flags 0, a blocking two-way call. The caller therefore waits until
         * the receiving method has returned, then rethrows any exception the receiver recorded in
         * the reply.
         */
        private static class Proxy implements com.evtania.app.pdf.IPDFFileWriterCallback {
            /**
             * Binder that every call goes through. It is set once in the constructor and never
             * changed.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder rather than the proxy, so identity checks
                // compare the real endpoints.
                return mRemote;
            }

            /**
             * Reports the same token that each request carries at its head.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getCallbackId() throws android.os.RemoteException {
                // Both parcels come from Parcel's pool and are handed back in the finally block.
                // This happens even when transact throws RemoteException, so a failed call does
                // not keep them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a synchronous call: _reply is filled before transact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_getCallbackId_0, _data, _reply, 0);
                    // The reply begins with the exception header written by writeNoException, so
                    // readException has to come before readString, or the header bytes would be
                    // taken as the string.
                    _reply.readException();
                    // The string is read out before the finally block recycles the reply, so the
                    // value returned no longer depends on the parcel.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onV8StampItemRetrieveInProgress() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemRetrieveInProgress_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampItemCreated(String filePath, String stampImageFile, String stampId, byte[] stampBytes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here (path, image file, id, bytes) is the contract with
                    // onTransact, which reads the four values back in this same order.
                    _data.writeString(filePath);
                    _data.writeString(stampImageFile);
                    _data.writeString(stampId);
                    // A null stampBytes is written as a null marker and arrives at the receiver as
                    // null rather than as an empty array.
                    _data.writeByteArray(stampBytes);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemCreated_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampItemCreateFailed(int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes across unchanged; the meaning of its values is not defined in
                    // this class.
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemCreateFailed_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampCreateComplete(int result, String resultFile) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // result is written before resultFile, matching the order in which onTransact
                    // reads an int and then a string.
                    _data.writeInt(result);
                    _data.writeString(resultFile);
                    mRemote.transact(Stub.TRANSACTION_onV8StampCreateComplete_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampItemRemoved(String resultFile, String stampId, boolean success) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(resultFile);
                    _data.writeString(stampId);
                    // Encodes the flag as 1 or 0 for the int-based read on the receiving side.
                    _data.writeInt(success ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemRemoved_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampItemModified(int page, String stampId, byte[] stampData, String resultFile, int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Five values go in the order page, stampId, stampData, resultFile, code,
                    // which must match the read order in onTransact.
                    _data.writeInt(page);
                    _data.writeString(stampId);
                    _data.writeByteArray(stampData);
                    _data.writeString(resultFile);
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemModified_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampItemRetrieved(int count) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A single int carries the count across; nothing else is sent.
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemRetrieved_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onV8StampItemRetrieveFailed(int errorCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onV8StampItemRetrieveFailed_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTextMarkupComplete(String resultFile) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // resultFile may be null; writeString marks it so that readString on the other
                    // side returns null.
                    _data.writeString(resultFile);
                    mRemote.transact(Stub.TRANSACTION_onTextMarkupComplete_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDigitalSignaturesRetrieveInProgress() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments are written, so the parcel holds only the interface token.
                    mRemote.transact(Stub.TRANSACTION_onDigitalSignaturesRetrieveInProgress_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDigitalSignaturesRetrieved() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onDigitalSignaturesRetrieved_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDigitalSignatureCreated(String resultFile, int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string goes before the int, the order onTransact uses when it reads them
                    // back.
                    _data.writeString(resultFile);
                    _data.writeInt(code);
                    mRemote.transact(Stub.TRANSACTION_onDigitalSignatureCreated_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDigitalSignatureCreateFailed() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even though no data is sent, the call still waits for the receiver and still
                    // rethrows any exception reported in the reply.
                    mRemote.transact(Stub.TRANSACTION_onDigitalSignatureCreateFailed_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onValidateAfterDocumentSigned() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onValidateAfterDocumentSigned_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onValidateFailedAfterDocumentSigned(int tries) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int is sent as is, with no bounds applied on this side.
                    _data.writeInt(tries);
                    mRemote.transact(Stub.TRANSACTION_onValidateFailedAfterDocumentSigned_15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPdfDocumentOpened(boolean success) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0. The receiver treats any non-zero value as
                    // true.
                    _data.writeInt(success ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onPdfDocumentOpened_16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus a running index, 0 to 16, and both sides dispatch
         * by value alone. If a method were inserted before onTextMarkupComplete, that method would
         * move from +9 to +10. A receiver still using the old numbers would then handle it as
         * onDigitalSignaturesRetrieveInProgress.
         */
        static final int TRANSACTION_getCallbackId_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onV8StampItemRetrieveInProgress_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onV8StampItemCreated_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onV8StampItemCreateFailed_3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onV8StampCreateComplete_4 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onV8StampItemRemoved_5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onV8StampItemModified_6 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onV8StampItemRetrieved_7 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onV8StampItemRetrieveFailed_8 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onTextMarkupComplete_9 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onDigitalSignaturesRetrieveInProgress_10 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onDigitalSignaturesRetrieved_11 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onDigitalSignatureCreated_12 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_onDigitalSignatureCreateFailed_13 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onValidateAfterDocumentSigned_14 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_onValidateFailedAfterDocumentSigned_15 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        /**
         * The highest code in use. Any code above it falls through to Binder's default handling in
         * onTransact.
         */
        static final int TRANSACTION_onPdfDocumentOpened_16 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    }

    /**
     * The only method with a return value. Through a Proxy the caller blocks until the
     * implementing process returns the string, which may be null.
     */
    public String getCallbackId() throws android.os.RemoteException;

    public void onV8StampItemRetrieveInProgress() throws android.os.RemoteException;

    /**
     * Through a Proxy the four values arrive in the same order, and stampBytes arrives as a
     * separate array on the receiving side.
     */
    public void onV8StampItemCreated(String filePath, String stampImageFile, String stampId, byte[] stampBytes) throws android.os.RemoteException;

    public void onV8StampItemCreateFailed(int code) throws android.os.RemoteException;

    public void onV8StampCreateComplete(int result, String resultFile) throws android.os.RemoteException;

    /**
     * Through a Proxy, success crosses as an int, and only 0 decodes to false.
     */
    public void onV8StampItemRemoved(String resultFile, String stampId, boolean success) throws android.os.RemoteException;

    /**
     * Page and code are both ints, so a caller that swaps them gets no error; the values simply
     * arrive in each other's place.
     */
    public void onV8StampItemModified(int page, String stampId, byte[] stampData, String resultFile, int code) throws android.os.RemoteException;

    public void onV8StampItemRetrieved(int count) throws android.os.RemoteException;

    public void onV8StampItemRetrieveFailed(int errorCode) throws android.os.RemoteException;

    public void onTextMarkupComplete(String resultFile) throws android.os.RemoteException;

    public void onDigitalSignaturesRetrieveInProgress() throws android.os.RemoteException;

    public void onDigitalSignaturesRetrieved() throws android.os.RemoteException;

    public void onDigitalSignatureCreated(String resultFile, int code) throws android.os.RemoteException;

    public void onDigitalSignatureCreateFailed() throws android.os.RemoteException;

    public void onValidateAfterDocumentSigned() throws android.os.RemoteException;

    public void onValidateFailedAfterDocumentSigned(int tries) throws android.os.RemoteException;

    /**
     * Through a Proxy, success is sent as 1 or 0 and decoded on the far side by comparison with 0.
     */
    public void onPdfDocumentOpened(boolean success) throws android.os.RemoteException;
}

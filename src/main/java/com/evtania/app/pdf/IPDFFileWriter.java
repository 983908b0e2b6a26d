// Binder 接口（AIDL 生成的形式）：阅读器与 PDF 写入服务之间的调用
package com.evtania.app.pdf;

/**
 * Each method is one Binder call; a client gets an implementation from Stub.asInterface, and a
 * service implements the methods by extending Stub.
 */
public interface IPDFFileWriter extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.evtania.app.pdf.IPDFFileWriter {
        /**
         * The interface token: each Proxy call writes it first, and onTransact checks it with
         * enforceInterface, which throws SecurityException when the tokens differ, so both sides
         * must use this exact string.
         */
        private static final java.lang.String DESCRIPTOR = "com.evtania.app.pdf.IPDFFileWriter";

        /**
         * attachInterface registers this object under DESCRIPTOR, so that queryLocalInterface in
         * the same process returns it and asInterface can skip the Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder of this process answers queryLocalInterface with the
         * Stub itself, so calls run as plain method calls; any other binder gives null there and
         * is wrapped in a new Proxy, whose calls go through transact to the other process.
         */
        public static com.evtania.app.pdf.IPDFFileWriter asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.evtania.app.pdf.IPDFFileWriter))) {
                return ((com.evtania.app.pdf.IPDFFileWriter) iin);
            }
            // A fresh Proxy is made on each call for a remote binder; proxies are not cached here.
            return new com.evtania.app.pdf.IPDFFileWriter.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // On the service side the Stub is its own binder; the Proxy returns the remote one
            // instead.
            return this;
        }

        /**
         * The service side: each code below reads its arguments from data in the order the
         * matching Proxy method wrote them, calls the method on this object, then writes the
         * no-exception marker and any result to reply. Codes none of them match go to
         * Binder.onTransact, which handles the system's own codes.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION asks which interface this is; it is answered with the
            // descriptor and needs no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                // Returning true tells Binder the code was handled.
                return true;
            }
            // The codes are tested one by one in declaration order; each branch returns true after
            // writing its reply.
            if (code == TRANSACTION_getPid_0) {
                // The token precedes the arguments in the parcel, so enforceInterface has to run
                // before any read.
                data.enforceInterface(descriptor);
                // onTransact runs on one of the service process's Binder threads, so the methods
                // it calls may run concurrently with each other.
                int _result = this.getPid();
                // The marker goes before the result, matching the Proxy, which calls readException
                // before readInt.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            if (code == TRANSACTION_registerProcessDeath_1) {
                data.enforceInterface(descriptor);
                // The raw binder is passed on as it is, with no asInterface, unlike the callback
                // calls below.
                android.os.IBinder _arg0 = data.readStrongBinder();
                this.registerProcessDeath(_arg0);
                // Void calls write only the marker; the Proxy reads nothing after readException.
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_registerCallback_2) {
                data.enforceInterface(descriptor);
                // The binder is turned back into a callback object through that interface's
                // Stub.asInterface before the call.
                IPDFFileWriterCallback _arg0 = com.evtania.app.pdf.IPDFFileWriterCallback.Stub.asInterface(data.readStrongBinder());
                this.registerCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_unregisterCallback_3) {
                data.enforceInterface(descriptor);
                IPDFFileWriterCallback _arg0 = com.evtania.app.pdf.IPDFFileWriterCallback.Stub.asInterface(data.readStrongBinder());
                this.unregisterCallback(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_openDocument_4) {
                data.enforceInterface(descriptor);
                // Read in the Proxy's order: callback id, file path, password; a null written by
                // writeString comes back as null.
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                this.openDocument(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_openDocumentIfClosed_5) {
                data.enforceInterface(descriptor);
                // The same three strings as openDocument; only the transaction code tells the two
                // calls apart.
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                this.openDocumentIfClosed(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_closeDocument_6) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                this.closeDocument(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_loadDigitalSignatures_7) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                this.loadDigitalSignatures(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_markupText_8) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // createByteArray reads back the array that writeByteArray sent, null included.
                byte[] _arg1 = data.createByteArray();
                this.markupText(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_loadStamps_9) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                this.loadStamps(_arg0);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_createV8Stamp_10) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                byte[] _arg1 = data.createByteArray();
                this.createV8Stamp(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_updateV8Stamp_11) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // The int lies between the two strings; reading them in any other order would
                // misread this and every later value.
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                byte[] _arg3 = data.createByteArray();
                // The arguments are passed in the order read, which is the order of the declared
                // parameters.
                this.updateV8Stamp(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_removeV8Stamp_12) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                // The same layout as updateV8Stamp without the trailing byte array.
                int _arg1 = data.readInt();
                String _arg2 = data.readString();
                this.removeV8Stamp(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_signDocument_13) {
                data.enforceInterface(descriptor);
                String _arg0 = data.readString();
                byte[] _arg1 = data.createByteArray();
                this.signDocument(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client side: every method obtains two pooled parcels, writes the token and its
         * arguments, and calls transact with flags 0, which blocks until the service's onTransact
         * returns; readException then rethrows an exception the service reported. The finally
         * recycles both parcels whether the call succeeded or threw, and a recycled parcel must
         * not be used again.
         */
        private static class Proxy implements com.evtania.app.pdf.IPDFFileWriter {
            /**
             * The other process's binder; asBinder returns it, not this Proxy.
             */
            private android.os.IBinder mRemote;

            /**
             * Proxy is private, so outside code reaches it only through asInterface.
             */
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
            public int getPid() throws android.os.RemoteException {
                // Parcel.obtain takes parcels from a shared pool; they go back through recycle in
                // the finally.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call two-way: transact returns only after the service has
                    // filled _reply.
                    mRemote.transact(Stub.TRANSACTION_getPid_0, _data, _reply, 0);
                    // readException consumes the service's no-exception marker, or throws what the
                    // service threw, so it must come before reading the int.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Each parcel is recycled exactly once, on the success path and the exception
                    // path alike.
                    _reply.recycle();
                    _data.recycle();
                }
                // The value was copied out before _reply was recycled, so it stays valid here.
                return _result;
            }

            @Override
            public void registerProcessDeath(android.os.IBinder service) throws android.os.RemoteException {
                // The same steps as getPid, but with no result to read after readException.
                android.os.Parcel _data = android.os.Parcel.obtain();
                // A reply parcel is needed even for void calls, since readException reads the
                // service's marker from it.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a strong binder, the form onTransact reads with readStrongBinder.
                    _data.writeStrongBinder(service);
                    mRemote.transact(Stub.TRANSACTION_registerProcessDeath_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(IPDFFileWriterCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of being dereferenced.
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_registerCallback_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IPDFFileWriterCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's own binder, the same one registerCallback sent for it.
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openDocument(String callbackId, String pdfFilePath, String pdfFilePassword) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order onTransact reads them: callback id, file path,
                    // password.
                    _data.writeString(callbackId);
                    _data.writeString(pdfFilePath);
                    _data.writeString(pdfFilePassword);
                    mRemote.transact(Stub.TRANSACTION_openDocument_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openDocumentIfClosed(String callbackId, String pdfFilePath, String pdfFilePassword) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    _data.writeString(pdfFilePath);
                    _data.writeString(pdfFilePassword);
                    // Only this transaction code, not the arguments, distinguishes the call from
                    // openDocument on the service side.
                    mRemote.transact(Stub.TRANSACTION_openDocumentIfClosed_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void closeDocument(String callbackId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    mRemote.transact(Stub.TRANSACTION_closeDocument_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadDigitalSignatures(String callbackId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    mRemote.transact(Stub.TRANSACTION_loadDigitalSignatures_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void markupText(String callbackId, byte[] newMarkupData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    // The array goes after the id; null is sent as null.
                    _data.writeByteArray(newMarkupData);
                    mRemote.transact(Stub.TRANSACTION_markupText_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadStamps(String callbackId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    mRemote.transact(Stub.TRANSACTION_loadStamps_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createV8Stamp(String callbackId, byte[] newStampData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    _data.writeByteArray(newStampData);
                    mRemote.transact(Stub.TRANSACTION_createV8Stamp_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateV8Stamp(String callbackId, int position, String stampImageId, byte[] stampData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    // The int goes between the two strings, the order onTransact reads back.
                    _data.writeInt(position);
                    _data.writeString(stampImageId);
                    _data.writeByteArray(stampData);
                    mRemote.transact(Stub.TRANSACTION_updateV8Stamp_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeV8Stamp(String callbackId, int position, String stampImageId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    _data.writeInt(position);
                    _data.writeString(stampImageId);
                    mRemote.transact(Stub.TRANSACTION_removeV8Stamp_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void signDocument(String callbackId, byte[] newDigitalSigsData) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    // Same layout as markupText and createV8Stamp: an id string, then a byte
                    // array.
                    _data.writeByteArray(newDigitalSigsData);
                    mRemote.transact(Stub.TRANSACTION_signDocument_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, from 0 for getPid to 13
         * for signDocument; client and service must be built with the same numbering, or a call
         * runs a different method.
         */
        static final int TRANSACTION_getPid_0 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerProcessDeath_1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerCallback_2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterCallback_3 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_openDocument_4 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_openDocumentIfClosed_5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_closeDocument_6 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_loadDigitalSignatures_7 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_markupText_8 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_loadStamps_9 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_createV8Stamp_10 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_updateV8Stamp_11 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_removeV8Stamp_12 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_signDocument_13 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    }

    /**
     * Each method below may throw RemoteException, for example when the service's process has died
     * during a call through a Proxy.
     */
    public int getPid() throws android.os.RemoteException;

    public void registerProcessDeath(android.os.IBinder service) throws android.os.RemoteException;

    public void registerCallback(IPDFFileWriterCallback callback) throws android.os.RemoteException;

    public void unregisterCallback(IPDFFileWriterCallback callback) throws android.os.RemoteException;

    /**
     * callbackId comes first in every document call and is passed through to the service
     * unchanged.
     */
    public void openDocument(String callbackId, String pdfFilePath, String pdfFilePassword) throws android.os.RemoteException;

    /**
     * Declared with the same parameters as openDocument; how the two differ is up to the service.
     */
    public void openDocumentIfClosed(String callbackId, String pdfFilePath, String pdfFilePassword) throws android.os.RemoteException;

    public void closeDocument(String callbackId) throws android.os.RemoteException;

    public void loadDigitalSignatures(String callbackId) throws android.os.RemoteException;

    /**
     * newMarkupData travels whole inside one parcel, so an array too large for a single Binder
     * transaction makes transact fail.
     */
    public void markupText(String callbackId, byte[] newMarkupData) throws android.os.RemoteException;

    public void loadStamps(String callbackId) throws android.os.RemoteException;

    /**
     * The same size limit holds for newStampData, stampData and newDigitalSigsData below.
     */
    public void createV8Stamp(String callbackId, byte[] newStampData) throws android.os.RemoteException;

    public void updateV8Stamp(String callbackId, int position, String stampImageId, byte[] stampData) throws android.os.RemoteException;

    public void removeV8Stamp(String callbackId, int position, String stampImageId) throws android.os.RemoteException;

    public void signDocument(String callbackId, byte[] newDigitalSigsData) throws android.os.RemoteException;
}

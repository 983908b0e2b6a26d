// Binder 接口（AIDL 生成的形式）：OFD 阅读器与 OFD 转换服务之间的调用
package com.evtania.app.ofd;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote calls between the reader and the conversion service. Each method maps to one transaction
 * code in Stub, and Stub and Proxy must agree on both the codes and the parcel layout.
 */
public interface IOfdFileConverter extends android.os.IInterface {
    int getPid() throws RemoteException;

    void registerProcessDeath(IBinder binder) throws RemoteException;

    void registerCallback(IOfdFileConvertCallback callback) throws RemoteException;

    void unregisterCallback(IOfdFileConvertCallback callback) throws RemoteException;

    void convert(String file) throws RemoteException;

    String getResult() throws RemoteException;

    int getTotalSegments() throws RemoteException;

    int getCompletion() throws RemoteException;

    int getStatusCode() throws RemoteException;

    String getStatusInfo() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IOfdFileConverter {
        private static final String DESCRIPTOR = "com.evtania.app.ofd.IOfdFileConverter";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. The range
         * check in onTransact treats T_getPid and T_getStatusInfo as the ends, so a new code must
         * fall between them or the bounds must move.
         */
        static final int T_getPid = IBinder.FIRST_CALL_TRANSACTION;
        static final int T_registerProcessDeath = T_getPid + 1;
        static final int T_registerCallback = T_getPid + 2;
        static final int T_unregisterCallback = T_getPid + 3;
        static final int T_convert = T_getPid + 4;
        static final int T_getResult = T_getPid + 5;
        static final int T_getTotalSegments = T_getPid + 6;
        static final int T_getCompletion = T_getPid + 7;
        static final int T_getStatusCode = T_getPid + 8;
        static final int T_getStatusInfo = T_getPid + 9;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOfdFileConverter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOfdFileConverter) {
                return (IOfdFileConverter) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the range, other than INTERFACE_TRANSACTION, go to Binder's default
            // handling.
            if (code < T_getPid || code > T_getStatusInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token is checked once for every in-range code, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // Cases that return a value write the no-exception header first, then the value,
                // and return directly; this matches the proxy's readException followed by readInt
                // or readString.
                case T_getPid: {
                    int r = getPid();
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                }
                case T_registerProcessDeath:
                    // Void cases only read their argument and break to the shared writeNoException
                    // at the end.
                    registerProcessDeath(data.readStrongBinder());
                    break;
                case T_registerCallback:
                    // asInterface turns the received binder into a local callback or a Proxy; a
                    // null binder gives null.
                    registerCallback(IOfdFileConvertCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case T_unregisterCallback:
                    unregisterCallback(IOfdFileConvertCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case T_convert:
                    convert(data.readString());
                    break;
                case T_getResult:
                // The two string getters share one branch, chosen by code.
                case T_getStatusInfo: {
                    String r = code == T_getResult ? getResult() : getStatusInfo();
                    reply.writeNoException();
                    reply.writeString(r);
                    return true;
                }
                // Given the range check and the cases above, only getTotalSegments, getCompletion
                // and getStatusCode reach here, with getStatusCode as the final else.
                default: {
                    int r = code == T_getTotalSegments ? getTotalSegments()
                            : code == T_getCompletion ? getCompletion() : getStatusCode();
                    reply.writeNoException();
                    reply.writeInt(r);
                    return true;
                }
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IOfdFileConverter {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends the call with one argument (a String, an IBinder or none) and returns the reply. */
            private Parcel call(int code, Object arg) throws RemoteException {
                // The reply parcel is returned unrecycled and belongs to the caller: callInt and
                // callString recycle it after reading, and the void methods recycle it at once.
                // The data parcel is recycled here.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The argument is written by its runtime type: a String via writeString, an
                    // IBinder via writeStrongBinder; null or any other type writes nothing after
                    // the token.
                    if (arg instanceof String) {
                        data.writeString((String) arg);
                    } else if (arg instanceof IBinder) {
                        data.writeStrongBinder((IBinder) arg);
                    }
                    // Flags 0 makes this a blocking two-way call, and readException rethrows any
                    // exception the service reported before the reply is returned.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private int callInt(int code) throws RemoteException {
                Parcel reply = call(code, null);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private String callString(int code) throws RemoteException {
                Parcel reply = call(code, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getPid() throws RemoteException {
                return callInt(T_getPid);
            }

            @Override
            public void registerProcessDeath(IBinder binder) throws RemoteException {
                call(T_registerProcessDeath, binder).recycle();
            }

            @Override
            public void registerCallback(IOfdFileConvertCallback callback) throws RemoteException {
                // The callback's binder is sent so the service can rebuild it through asInterface;
                // a null callback passes null, so no argument is written.
                call(T_registerCallback, callback != null ? callback.asBinder() : null).recycle();
            }

            @Override
            public void unregisterCallback(IOfdFileConvertCallback callback) throws RemoteException {
                call(T_unregisterCallback, callback != null ? callback.asBinder() : null).recycle();
            }

            @Override
            public void convert(String file) throws RemoteException {
                call(T_convert, file).recycle();
            }

            @Override
            public String getResult() throws RemoteException {
                return callString(T_getResult);
            }

            @Override
            public int getTotalSegments() throws RemoteException {
                return callInt(T_getTotalSegments);
            }

            @Override
            public int getCompletion() throws RemoteException {
                return callInt(T_getCompletion);
            }

            @Override
            public int getStatusCode() throws RemoteException {
                return callInt(T_getStatusCode);
            }

            @Override
            public String getStatusInfo() throws RemoteException {
                return callString(T_getStatusInfo);
            }
        }
    }
}

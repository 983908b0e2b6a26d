package com.td.im;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * One IM task handed to MarsService: its properties (host, cmd_id, need_ack, need_authed...), how
 * it packs its request body and reads the response. In the shape the AIDL compiler gives, with an
 * in-process Stub.
 */
public interface MarsTaskWrapper extends IInterface {

    Bundle getProperties() throws RemoteException;

    byte[] req2buf() throws RemoteException;

    int buf2resp(byte[] buf) throws RemoteException;

    void onTaskEnd(int errType, int errCode) throws RemoteException;

    abstract class Stub extends Binder implements MarsTaskWrapper {
        private static final String DESCRIPTOR = "com.td.im.MarsTaskWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MarsTaskWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MarsTaskWrapper) {
                return (MarsTaskWrapper) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

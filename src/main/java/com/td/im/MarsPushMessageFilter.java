package com.td.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Registered with MarsService to receive server pushes and the long link's state. In the shape the
 * AIDL compiler gives, with an in-process Stub.
 */
public interface MarsPushMessageFilter extends IInterface {

    /**
     * @return true when the push was consumed
     */
    boolean onRecv(int cmdId, byte[] buffer) throws RemoteException;

    boolean getLoginStatus() throws RemoteException;

    void setLoginStatus(boolean loginStatus) throws RemoteException;

    /**
     * The long link has just connected.
     */
    void onConnected() throws RemoteException;

    abstract class Stub extends Binder implements MarsPushMessageFilter {
        private static final String DESCRIPTOR = "com.td.im.MarsPushMessageFilter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MarsPushMessageFilter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MarsPushMessageFilter) {
                return (MarsPushMessageFilter) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

package com.td.im;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of MarsServiceNative (its Stub is MarsStub), in the shape the AIDL compiler
 * gives. The service runs in the app's own process, so the Stub is an in-process binder only:
 * asInterface hands back the local object.
 */
public interface MarsService extends IInterface {

    int send(MarsTaskWrapper taskWrapper, Bundle taskProperties) throws RemoteException;

    void cancel(int taskID) throws RemoteException;

    void registerPushMessageFilter(MarsPushMessageFilter filter) throws RemoteException;

    void unregisterPushMessageFilter(MarsPushMessageFilter filter) throws RemoteException;

    void setAccountInfo(long uin, String userName) throws RemoteException;

    void setForeground(int isForeground) throws RemoteException;

    void setNetworkChange() throws RemoteException;

    void ondestory() throws RemoteException;

    void makesureLongLinkConnected() throws RemoteException;

    abstract class Stub extends Binder implements MarsService {
        private static final String DESCRIPTOR = "com.td.im.MarsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local MarsService behind the binder, or null when obj is null or not a MarsService
         * of this process.
         */
        public static MarsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MarsService) {
                return (MarsService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Answers authorization requests over Binder by writing a fixed token into sa[0], which needs at
 * least one slot, and returning 0.
 */
package com.evtania.app.wps.client;

import android.os.RemoteException;

import cn.wps.moffice.client.OfficeAuthorization;

public class OfficeAuthorizationImpl extends OfficeAuthorization.Stub {
    protected MOfficeClientService service;

    public OfficeAuthorizationImpl(MOfficeClientService service) {
        this.service = service;
    }

    @Override
    public int getAuthorization(String[] sa) throws RemoteException {
        sa[0] = "AUTHORIZATION_TOKEN_PLACEHOLDER";
        return 0;
    }
}

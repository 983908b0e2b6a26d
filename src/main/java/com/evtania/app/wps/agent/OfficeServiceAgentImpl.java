/*
 * Answers the office host's client query over Binder. It writes one JSON-style descriptor into
 * clients[0], with state 0. The descriptor is built from the "OfficeClientAPIName" app meta-data
 * value and this app's package name. isValidPackage rejects every package.
 */
package com.evtania.app.wps.agent;

import android.os.RemoteException;

import cn.wps.moffice.agent.OfficeServiceAgent;

import com.evtania.app.utils.ContextUtils;

public class OfficeServiceAgentImpl extends OfficeServiceAgent.Stub {
    protected AgentMessageService service;

    public OfficeServiceAgentImpl(AgentMessageService service) {
        this.service = service;
    }

    @Override
    public int getClients(String[] clients, int[] clientState)
            throws RemoteException {
        String name = "[{ \"name\" : \"" + ContextUtils.getAppMetaData("OfficeClientAPIName") + "\", ";
        String packageName = ContextUtils.getApplicationContext().getPackageName();
        name = name + "\"type\" : \"Package-ID\",\"id\" : \""
                + packageName + "\", ";
        name = name + "\"Security-Level\" : \"Full-access\", ";
        name = name + "\"Authorization\"  : \"AUTHORIZATION_TOKEN_PLACEHOLDER\" },]";
        // Both arrays are supplied by the caller and need at least one slot; index 0 is the only
        // entry written, and 0 is returned.
        clients[0] = name;
        clientState[0] = 0;
        return 0;
    }

    @Override
    public boolean isValidPackage(String packageName, String mark)
            throws RemoteException {
        return false;
    }
}

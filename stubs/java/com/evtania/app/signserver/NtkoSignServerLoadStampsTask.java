/*
 * Stand-in for the NTKO sign-server task that loads a user's stamps. The sign server's protocol is
 * not in this tree: the task makes no request and reports the load as failed.
 */
package com.evtania.app.signserver;

import android.os.AsyncTask;

import java.io.IOException;

public class NtkoSignServerLoadStampsTask extends AsyncTask<Void, Void, Throwable> {

    private final String serverAddress;
    private final String login;
    private final NtkoSignServerStampsLoadCallback callback;

    public NtkoSignServerLoadStampsTask(String serverAddress, String login, NtkoSignServerStampsLoadCallback callback) {
        this.serverAddress = serverAddress;
        this.login = login;
        this.callback = callback;
    }

    @Override
    protected Throwable doInBackground(Void... voids) {
        return new IOException(NtkoSignServerHelper.UNAVAILABLE + ": " + serverAddress);
    }

    @Override
    protected void onPostExecute(Throwable error) {
        if (callback != null) {
            callback.onLoadStampsFailed(error);
        }
    }
}

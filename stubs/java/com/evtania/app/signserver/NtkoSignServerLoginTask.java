/*
 * Stand-in for the NTKO sign-server login task. The sign server's protocol is not in this tree:
 * the task makes no request and reports the login as failed.
 */
package com.evtania.app.signserver;

import android.os.AsyncTask;

import com.evtania.app.support.appcompat.Credentials;

import java.io.IOException;

public class NtkoSignServerLoginTask extends AsyncTask<Credentials, Void, Throwable> {

    private final String serverAddress;
    private final NtkoSignServerLoginCallback callback;

    public NtkoSignServerLoginTask(String serverAddress, NtkoSignServerLoginCallback callback) {
        this.serverAddress = serverAddress;
        this.callback = callback;
    }

    @Override
    protected Throwable doInBackground(Credentials... credentials) {
        return new IOException(NtkoSignServerHelper.UNAVAILABLE + ": " + serverAddress);
    }

    @Override
    protected void onPostExecute(Throwable error) {
        if (callback != null) {
            callback.onLoginFailed(error);
        }
    }
}

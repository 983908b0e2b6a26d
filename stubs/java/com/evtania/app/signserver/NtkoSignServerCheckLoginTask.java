/*
 * Stand-in for the NTKO sign-server task that checks a stored login (user name, password). The
 * sign server's protocol is not in this tree: the task makes no request and reports failure.
 */
package com.evtania.app.signserver;

import android.os.AsyncTask;

import java.io.IOException;

public class NtkoSignServerCheckLoginTask extends AsyncTask<String, Void, Throwable> {

    private final String serverAddress;
    private final NtkoSignServerLoginCallback callback;

    public NtkoSignServerCheckLoginTask(String serverAddress, NtkoSignServerLoginCallback callback) {
        this.serverAddress = serverAddress;
        this.callback = callback;
    }

    @Override
    protected Throwable doInBackground(String... userAndPassword) {
        return new IOException(NtkoSignServerHelper.UNAVAILABLE + ": " + serverAddress);
    }

    @Override
    protected void onPostExecute(Throwable error) {
        if (callback != null) {
            callback.onLoginFailed(error);
        }
    }
}

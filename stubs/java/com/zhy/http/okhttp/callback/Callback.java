// Stand-in for okhttputils' Callback (com.zhy:okhttputils is not served): parses the response in
// the background, then reports on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Download or upload progress, 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Only a 2xx response is parsed; any other ends in onError. */
    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

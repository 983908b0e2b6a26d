// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils is not served): runs the built
// request on the OkHttpUtils client, synchronously or with a callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike okhttputils' RequestCall, this has no per-call readTimeOut, writeTimeOut or connTimeOut,
 * so every call uses the shared client's timeouts.
 */
public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call buildCall() {
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public Call getCall() {
        return call;
    }

    public Request getRequest() {
        return request;
    }

    /** Runs the request on the caller's thread. */
    public Response execute() throws IOException {
        return buildCall().execute();
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    /**
     * Runs the request in the background. The callback parses the response there; onResponse or
     * onError then comes on the main thread, followed by onAfter.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call c = buildCall();
        if (callback != null) {
            // onBefore is delivered to the main thread here; okhttputils calls it directly on the
            // thread that calls execute.
            utils.deliver(() -> callback.onBefore(request, id));
        }
        c.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (callback == null) return;
                utils.deliver(() -> {
                    callback.onError(failed, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(Call done, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    if (failedCall(done)) {
                        throw new IOException("Canceled!");
                    }
                    if (!callback.validateResponse(response, id)) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.deliver(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    utils.deliver(() -> {
                        callback.onError(done, e, id);
                        callback.onAfter(id);
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static boolean failedCall(Call call) {
        return call.isCanceled();
    }
}

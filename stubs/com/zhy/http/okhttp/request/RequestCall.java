// Stand-in for okhttputils' RequestCall (not served by any registry): execute(callback) enqueues
// the request on OkHttp and reports the body (onResponse) or the failure (onError) on the main
// thread; an answer other than 2xx counts as a failure.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCall {
    private final Request request;
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(StringCallback callback) {
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    String text = body != null ? body.string() : "";
                    OkHttpUtils.getDelivery().post(() -> {
                        if (callback != null) callback.onResponse(text, id);
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                }
            }
        });
    }

    private void sendError(Call call, Exception e, StringCallback callback) {
        OkHttpUtils.getDelivery().post(() -> {
            if (callback != null) callback.onError(call, e, id);
        });
    }
}

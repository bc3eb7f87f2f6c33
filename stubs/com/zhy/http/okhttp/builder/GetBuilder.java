// Stand-in for okhttputils' GetBuilder (not served by any registry): collects the url, query
// parameters and tag of a GET request; build() makes the RequestCall.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {
    private String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        HttpUrl base = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = base.newBuilder();
        if ("".equals(base.query())) {
            // A url ending in "?" (as ServerApi's do) takes the parameters as its whole query.
            urlBuilder.query(null);
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).get();
        if (tag != null) {
            request.tag(tag);
        }
        return new RequestCall(request.build());
    }
}

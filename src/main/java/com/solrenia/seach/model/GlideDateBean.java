package com.solrenia.seach.model;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

/**
 * A picture to load into a view, and the Glide request built for it.
 */
public class GlideDateBean {

    private final ImageView view;
    private final String url;
    private RequestBuilder<?> request;

    public GlideDateBean(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    public ImageView getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public RequestBuilder<?> getRequest() {
        return request;
    }

    public void setRequest(RequestBuilder<?> request) {
        this.request = request;
    }
}

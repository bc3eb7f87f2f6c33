package com.recovery.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ActivityBase;

/**
 * Main-thread Handler that passes each message to its host's handleMessage, unless the callback
 * (may be null) has handled it.
 */
public class HostHandler extends Handler {
    private final ActivityBase host;

    public HostHandler(Handler.Callback callback, ActivityBase host) {
        super(Looper.getMainLooper(), callback);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        host.handleMessage(msg);
    }
}

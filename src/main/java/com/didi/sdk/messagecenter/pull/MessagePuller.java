package com.didi.sdk.messagecenter.pull;

import android.content.Context;

/**
 * Asks for the messages missed while the connection was down. Messages reach this app through
 * the push channels (DPushManager); the pull service of the message gateway is outside this app,
 * so a pull only records when it was asked for.
 */
public final class MessagePuller {

    private static final MessagePuller INSTANCE = new MessagePuller();

    private Context context;
    private volatile long lastPullTime;

    private MessagePuller() {
    }

    public static MessagePuller getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void pull() {
        lastPullTime = System.currentTimeMillis();
    }

    public long getLastPullTime() {
        return lastPullTime;
    }
}

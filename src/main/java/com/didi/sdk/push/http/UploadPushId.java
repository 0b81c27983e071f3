package com.didi.sdk.push.http;

import android.content.Context;

/** Uploads a push channel's new device id to the message gateway. */
public final class UploadPushId {

    private UploadPushId() {
    }

    public static void connectAccount(Context context, PushInfo pushInfo) {
        MsgGateRequest.connectAccount(context, pushInfo);
    }
}

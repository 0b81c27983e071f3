package com.didi.sdk.push;

import android.content.Context;

/** Told of every raw notice payload that a push channel delivers. */
public interface PushNoticeListener {

    void onNotice(byte[] data, Context context);
}

package com.didi.sdk.component.protocol;

import android.content.Context;

/** Takes the messages that the third-party push channels deliver, by kind of arrival. */
public interface IPushDispatcher {

    void onNotifyArrive(Context context, String message, String pushType);

    void onNotifyClick(Context context, String message, String pushType);

    void onPassThroughArrive(Context context, String message, String pushType);
}

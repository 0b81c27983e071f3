package com.zenvinia.sdk.sidebar.compatible;

import android.os.Message;

import com.didi.sdk.event.DefaultEvent;

/**
 * Converts bus events to the Message form that the older handler-based receivers take.
 */
public class MsgAndEventUtil {

    /** Copies what, arg1, arg2 and obj of the event into a pooled Message. */
    public static Message toMessage(DefaultEvent event) {
        Message message = Message.obtain();
        message.what = event.what;
        message.arg1 = event.arg1;
        message.arg2 = event.arg2;
        message.obj = event.obj;
        return message;
    }
}

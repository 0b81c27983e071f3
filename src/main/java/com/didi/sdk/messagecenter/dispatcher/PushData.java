/*
 * Mutable carrier of one push's raw content, type name and action, passed along the interceptor
 * chain.
 */
package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.messagecenter.model.ExternalMessage;

public class PushData {
    public String content;
    public String pushType;
    public ExternalMessage.Action action;

    PushData(String pushContent, String pushType, ExternalMessage.Action action) {
        this.content = pushContent;
        this.pushType = pushType;
        this.action = action;
    }
}

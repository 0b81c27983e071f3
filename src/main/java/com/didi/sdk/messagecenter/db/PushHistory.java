package com.didi.sdk.messagecenter.db;

/** One received push message, kept so that a repeat of it can be recognised. */
public class PushHistory {

    public final String messageId;
    public final String title;
    public final String content;
    public final String pushType;
    public final long time;

    public PushHistory(String messageId, String title, String content, String pushType) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.pushType = pushType;
        this.time = System.currentTimeMillis();
    }
}

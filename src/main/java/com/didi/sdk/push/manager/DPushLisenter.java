package com.didi.sdk.push.manager;

/**
 * A subscriber to one push channel's messages of one topic. Implementers give the channel either
 * as pushType() or as its short name a(), and take the message as pushBody(), b() or onPush();
 * DPushManager calls pushType() and pushBody(), which fall through to the other names.
 */
public interface DPushLisenter {

    /** The topic (message type number as a string); null matches every topic. */
    String topic();

    default DPushType pushType() {
        return a();
    }

    default DPushType a() {
        return null;
    }

    default void pushBody(DPushBody body) {
        b(body);
    }

    default void b(DPushBody body) {
        onPush(body);
    }

    default void onPush(DPushBody body) {
    }
}

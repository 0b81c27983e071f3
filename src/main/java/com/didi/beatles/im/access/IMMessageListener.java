package com.didi.beatles.im.access;

/** Told when new messages arrived, e.g. to refresh an unread count. */
public interface IMMessageListener {
    void onMessageArrive();
}

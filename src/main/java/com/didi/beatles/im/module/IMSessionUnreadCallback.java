package com.didi.beatles.im.module;

/** Gets the number of unread messages of a session. */
public interface IMSessionUnreadCallback {
    void unReadCount(int count);
}

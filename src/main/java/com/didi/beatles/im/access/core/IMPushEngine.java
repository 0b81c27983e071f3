package com.didi.beatles.im.access.core;

/**
 * Push side of the IM engine. holdMessageSessionId is the session the user has open (0: none),
 * so pushes for it are not shown as notifications.
 */
public final class IMPushEngine {
    public static volatile long holdMessageSessionId = 0L;

    private IMPushEngine() {
    }
}

package com.didi.beatles.im.event;

/** Posted when a session turns out to hold no messages. */
public class IMMessageEmptyEvent {
    public final long sessionId;

    public IMMessageEmptyEvent(long sessionId) {
        this.sessionId = sessionId;
    }
}

package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** Posted when stored messages changed (added or their state updated). */
public class IMMessageColloectionUpdateEvent {
    public final List<IMMessage> updateMessages;

    public IMMessageColloectionUpdateEvent(List<IMMessage> updateMessages) {
        this.updateMessages = updateMessages;
    }
}

package com.didi.beatles.im.event;

import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** Posted with the received messages the user has now seen, so their read status goes out. */
public class IMMessageUpdateReadStatusEvent {
    public final List<IMMessage> list;

    public IMMessageUpdateReadStatusEvent(List<IMMessage> list) {
        this.list = list;
    }
}

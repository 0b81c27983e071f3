package com.didi.beatles.im.manager;

import com.didi.beatles.im.event.IMMessageUpdateReadStatusEvent;
import com.didi.beatles.im.module.entity.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects received messages the user has seen and reports their read status in one go
 * (reportByHand, e.g. when the page goes away). Messages already reported are taken off.
 */
public final class IMMessageReadStatusManager {
    private static final IMMessageReadStatusManager INSTANCE = new IMMessageReadStatusManager();
    private final List<IMMessage> pending = new ArrayList<>();

    private IMMessageReadStatusManager() {
    }

    public static IMMessageReadStatusManager getInstance() {
        return INSTANCE;
    }

    /** Remembers seen messages for the next report. */
    public synchronized void addReportMsg(List<? extends IMMessage> messages) {
        if (messages != null) {
            for (IMMessage message : messages) {
                if (!pending.contains(message)) {
                    pending.add(message);
                }
            }
        }
    }

    public synchronized void removeHasReportMsg(List<? extends IMMessage> messages) {
        if (messages != null) {
            pending.removeAll(messages);
        }
    }

    /** Reports the pending messages now. */
    public void reportByHand() {
        List<IMMessage> list;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            list = new ArrayList<>(pending);
        }
        EventBus.getDefault().post(new IMMessageUpdateReadStatusEvent(list));
    }

    public synchronized void destory() {
        pending.clear();
    }
}

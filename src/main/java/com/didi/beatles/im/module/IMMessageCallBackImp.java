package com.didi.beatles.im.module;

import com.didi.beatles.im.api.entity.IMSendMessageResponse;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/**
 * A page's listener on the messages of one session (getSid): new messages, a loaded history
 * page, read-status changes and send results. Every method does nothing unless overridden.
 */
public abstract class IMMessageCallBackImp {
    public abstract long getSid();

    public void onReceive(String recommend) {
    }

    public void onReceive(List<? extends IMMessage> newMessages) {
    }

    public void onHistoryMessageLoad(List<? extends IMMessage> newMessages, boolean isNext) {
    }

    public void onReadStatusChange(List<? extends IMMessage> messages, boolean isSendOrPullStatus) {
    }

    public void onSendStatusChanged(IMMessage message, int success, IMSendMessageResponse response) {
    }
}

package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMMessage;

import java.util.List;

/** The messages of the sessions. */
public interface IIMMessageModule {
    void registerMessageCallback(IMMessageCallBackImp callback, long sessionId);

    void unregisterMessageCallback(long sessionId);

    /** Asks the message service for new messages of a business (-1: all); pullType 2 is a single pull. */
    void pullSingleMessage(int businessId, long lastPullTime, int pullType);

    /** Loads a page of pageSize messages after (isNext) or before the position (a message time, ms). */
    void loadHistoryMessage(long sessionId, long position, int pageSize, boolean isNext);

    void getMessageReadStatus(long sessionId, List<Long> messageIds);

    void pushMessageReadStatus(long sessionId, List<Long> messageIds);

    void updateReadStatus(long sessionId, boolean isSendOrPullStatus, List<? extends IMMessage> messages, boolean report);

    void insertMessage(IMMessage message);

    void clearHolders();
}

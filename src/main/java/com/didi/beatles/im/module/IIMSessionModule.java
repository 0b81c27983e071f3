package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.Comparator;

/** The sessions the user has. */
public interface IIMSessionModule {
    IMSession getSessionFromLocal(long sessionId);

    /**
     * Loads up to count sessions per page of the given type changed after afterTime (ms, 0: all),
     * sorted with comparator, and hands them to callback on the main thread.
     */
    void loadSessionAndLastMessageAsync(int count, int type, long afterTime, Comparator<IMSession> comparator,
                                        IMFeedSessionCallback callback);

    void registerSessionCallback(IMSessionCallback callback);

    void unregisterSessionCallback(IMSessionCallback callback);

    void clearUnreadCount(long sessionId);

    void clearHolders();

    /** The page the current session was opened from (5: the current order, 6: an earlier order). */
    int getFromPage();

    void setFromPage(int fromPage);
}

package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

/** Gets the sessions (with their last messages) a list load asked for. */
public interface IMFeedSessionCallback {
    void onFeedSessionsLoad(List<IMSession> sessions, int sessionStatus, int sessionType);
}

package com.didi.beatles.im.module;

import com.didi.beatles.im.module.entity.IMSession;

import java.util.List;

/** Told about the sessions of the session module: loaded, an operation's result, status changes. */
public interface IMSessionCallback {
    void onSessionLoad(List<IMSession> sessions);

    void onSessionOptionResult(List<IMSession> sessions, int status);

    void onSessionStatusUpdate(List<IMSession> sessions);
}

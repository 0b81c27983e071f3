package com.didi.map.sdk.assistant.state;

/** The states of the voice assistant. */
public enum State {
    NONE,
    IDLE,
    READYTOLISTEN,
    LISTENING,
    SENTTEXT,
    PROCESSINTENT,
    BROADCASTRESULT,
    BACKGROUND,
    INCALLSTATE,
    PERMISSIONFORBIDDEN
}

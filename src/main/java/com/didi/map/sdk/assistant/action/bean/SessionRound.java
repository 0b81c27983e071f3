package com.didi.map.sdk.assistant.action.bean;

/** Which round of a conversation an action belongs to. */
public class SessionRound {
    public int sessionRound;
}

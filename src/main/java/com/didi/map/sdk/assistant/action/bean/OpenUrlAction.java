package com.didi.map.sdk.assistant.action.bean;

/** The page an action opens. */
public class OpenUrlAction {
    public String url;
    public int type;
}

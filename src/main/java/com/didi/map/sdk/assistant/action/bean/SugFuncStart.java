package com.didi.map.sdk.assistant.action.bean;

/** A suggested function the assistant offers to start. */
public class SugFuncStart {
    public String funcName;
    public String text;
}

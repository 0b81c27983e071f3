package com.didi.map.sdk.assistant.orangeproxy;

public class ActionResultProxy {
    public Object action;
    public Object actionFailTts;
    public Object actionSkipTts;
    public Object actionSuccTts;
    public Object action_Property;
    public Object keepListenTip;
    public Object keep_listen;
    public Object sessionId;
    public Object session_info;
}

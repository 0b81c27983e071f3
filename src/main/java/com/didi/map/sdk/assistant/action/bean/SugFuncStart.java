package com.didi.map.sdk.assistant.action.bean;

/** Properties of the assistant's "sug_func_start" action: the query to search the suggestions for. */
public class SugFuncStart {
    public String sug_query;
}

package com.didi.map.sdk.assistant.net.action;

import android.content.Context;

import com.didi.map.sdk.assistant.net.CommonParam;

import java.util.Map;

/** A request for the action of what the user said: the recognised text and its understanding. */
public class ActionParam extends CommonParam {
    public String rawText;
    public String nlpRes;

    @Override
    public Map<String, Object> getCommonParam(Context context) {
        Map<String, Object> params = super.getCommonParam(context);
        putIfSet(params, "raw_text", rawText);
        putIfSet(params, "nlp_res", nlpRes);
        return params;
    }
}

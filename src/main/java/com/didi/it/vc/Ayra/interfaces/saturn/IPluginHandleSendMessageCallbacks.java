package com.didi.it.vc.Ayra.interfaces.saturn;

import org.json.JSONObject;

/**
 * A message sent to a plugin handle and its result.
 */
public interface IPluginHandleSendMessageCallbacks extends ISaturnCallbacks {

    JSONObject getMessage();

    void onSuccess(JSONObject jsep);

    void onComplete();
}

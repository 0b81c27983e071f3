package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.OneSdkError;

import org.json.JSONObject;

/** Lets a business strategy decide when the init (config) request is sent, or cancel the run. */
public interface ConfigRequester {
    void requestConfig();

    void cancelRequest(OneSdkError error, JSONObject result);
}

package com.didi.kefu;

import org.json.JSONObject;

/** Stands in for the missing result callback of the customer-service voice input. */
public interface AsrSpeechCallBack {
    void getPartialResults(String partialResult);

    void voiceLocalFinish(JSONObject result);

    void voiceUploadFinish(JSONObject result);
}

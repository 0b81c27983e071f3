package com.didichuxing.unifybridge.adapter.rn;

import android.content.Context;

/** The unify bridge as seen from a React Native module. */
public interface IRNUniBridge {

    /** Receives the result of a bridge call: a JSONObject, a JSONArray or another object. */
    interface ResultCallback {
        void onResult(Object value);
    }

    void setContext(Context context);

    /** Answers with the names of the methods the bridge serves. */
    void loadAllMethods(ResultCallback callback);

    void callNative(String method, String params, ResultCallback callback);

    void callFusion(String method, String params, ResultCallback callback);
}

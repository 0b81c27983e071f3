package com.didi.commoninterfacelib.web;

import android.app.Activity;

import org.json.JSONObject;

/** A web page whose behaviour a platform proxy extends: attached to its activity, JS callbacks. */
public interface IPlatformWebPageProxy {
    void onAttach(Activity activity);

    /** Runs one JS bridge function that a proxy exposes. */
    interface JsExeCallBack {
        void execute(String functionName, JSONObject params);
    }
}

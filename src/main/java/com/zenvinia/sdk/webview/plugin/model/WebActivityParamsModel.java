package com.zenvinia.sdk.webview.plugin.model;

import android.app.Activity;

import com.zenvinia.sdk.webview.jsbridge.JavascriptBridge;

/**
 * Stands in for the missing web plugin argument com.zenvinia.sdk.webview.plugin.model.WebActivityParamsModel:
 * what a plugin gets when its web page is created — the page and the page's JS bridge.
 */
public class WebActivityParamsModel {
    private final Activity activity;
    private final JavascriptBridge jsBridge;

    public WebActivityParamsModel(Activity activity, JavascriptBridge jsBridge) {
        this.activity = activity;
        this.jsBridge = jsBridge;
    }

    public Activity getActivity() {
        return activity;
    }

    public JavascriptBridge getJsBridge() {
        return jsBridge;
    }
}

package com.zenvinia.sdk.webview.plugin;

import com.zenvinia.sdk.webview.plugin.model.WebActivityParamsModel;

/**
 * Stands in for the missing web page plugin base com.zenvinia.sdk.webview.plugin.BaseWebPlugin:
 * a plugin (marked with @WebConfig) hears when its web page is created, with the page's
 * parameters, and when it is destroyed.
 */
public abstract class BaseWebPlugin {
    private WebActivityParamsModel paramsModel;

    public void onCreate(WebActivityParamsModel paramsModel) {
        this.paramsModel = paramsModel;
    }

    public void onDestroy() {
        paramsModel = null;
    }

    /** The parameters of the page the plugin is attached to (null after onDestroy). */
    protected WebActivityParamsModel getParamsModel() {
        return paramsModel;
    }
}

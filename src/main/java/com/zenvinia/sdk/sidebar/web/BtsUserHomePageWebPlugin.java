/*
 * Web plugin registered under its topic name. When its page is created, it runs the base setup and
 * then adds the edit-page callback function to that page's JavaScript bridge.
 */
package com.zenvinia.sdk.sidebar.web;

import com.zenvinia.sdk.sidebar.web.function.account.CallbackEditPageFunction;
import com.zenvinia.sdk.webview.plugin.BaseWebPlugin;
import com.zenvinia.sdk.webview.plugin.annotation.WebConfig;
import com.zenvinia.sdk.webview.plugin.model.WebActivityParamsModel;

@WebConfig(topic = "BtsUserHomePageWebPlugin")
public class BtsUserHomePageWebPlugin extends BaseWebPlugin {

    @Override
    public void onCreate(WebActivityParamsModel paramsModel) {
        super.onCreate(paramsModel);
        // A new instance is made on each creation, so every page's bridge gets its own.
        paramsModel.getJsBridge().addFunction(new CallbackEditPageFunction());
    }
}

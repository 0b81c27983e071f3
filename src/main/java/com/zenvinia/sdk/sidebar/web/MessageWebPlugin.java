/*
 * Message-list web plugin that adds the message-list function to the page's JavaScript bridge on
 * creation and overrides destruction with nothing.
 */
package com.zenvinia.sdk.sidebar.web;

import com.zenvinia.sdk.sidebar.web.function.messagelist.MessageListFunction;
import com.zenvinia.sdk.webview.plugin.BaseWebPlugin;
import com.zenvinia.sdk.webview.plugin.annotation.WebConfig;
import com.zenvinia.sdk.webview.plugin.model.WebActivityParamsModel;

/**
 * 消息列表页WebPlugin
 */
@WebConfig(topic = "MessageWebPlugin")
public class MessageWebPlugin extends BaseWebPlugin {

    @Override
    public void onCreate(WebActivityParamsModel paramsModel) {
        super.onCreate(paramsModel);
        paramsModel.getJsBridge().addFunction(new MessageListFunction());
    }

    /**
     * Because super is not called, none of the base class's destroy handling runs for this plugin.
     */
    @Override
    public void onDestroy() {
    }
}

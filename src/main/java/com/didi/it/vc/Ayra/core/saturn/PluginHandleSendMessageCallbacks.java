/*
 * Carries a JSON message fixed at construction for a plugin send. Its callback handlers are empty,
 * so errors, success results and completion reported to this object are all ignored.
 */
package com.didi.it.vc.Ayra.core.saturn;

import com.didi.it.vc.Ayra.interfaces.saturn.IPluginHandleSendMessageCallbacks;

import org.json.JSONObject;

public class PluginHandleSendMessageCallbacks implements IPluginHandleSendMessageCallbacks {

    private final JSONObject message;

    public PluginHandleSendMessageCallbacks(JSONObject message){
        this.message = message;
    }

    @Override
    public final JSONObject getMessage() {
        return this.message;
    }

    @Override
    public void onCallbackError(String error) {

    }

    @Override
    public final void onSuccess(JSONObject jsep) {

    }

    @Override
    public final void onComplete() {

    }
}

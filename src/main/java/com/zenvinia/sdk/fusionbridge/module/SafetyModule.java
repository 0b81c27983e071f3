/*
 * Registers an openEmergencyContacter bridge method for the web page that only writes the received
 * JSON to the SafeLink log. The callback it is given is never invoked, so the page gets no reply;
 * the activity kept at construction is not read here.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.content.Context;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.logging.LoggerFactory;

import org.json.JSONObject;

public class SafetyModule extends BaseHybridModule {

    private Context mContext;

    public SafetyModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        this.mContext = hybridableContainer.getActivity();
    }

    @JsInterface(a = "openEmergencyContacter")
    public void openEmergencyContacter(JSONObject callback, final CallbackFunction callbackFunction) {
        LoggerFactory.a("SafeLink").b("JsInterface openEmergencyContacter:" + callback);
    }
}

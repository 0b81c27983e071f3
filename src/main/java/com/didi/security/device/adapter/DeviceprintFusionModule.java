/*
 * Hybrid bridge module that lets a web page obtain the current device token. The JS method
 * obtainDeviceprintData reads the Token from PhoneTokenManager and returns it to the page's
 * callback as a JSON object keyed dtc, dts and dtsd.
 */
package com.didi.security.device.adapter;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.security.device.PhoneTokenManager;
import com.didi.security.device.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备指纹，融合网页获取设备信息必须的hybrid
 */
public class DeviceprintFusionModule extends BaseHybridModule {

    // token code key
    private static final String CODE_KEY = "dtc";
    //token key
    private static final String SESSION_KEY = "dts";
    //session key
    private static final String SESSIONID_KEY = "dtsd";


    public DeviceprintFusionModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    /**
     * Keys match the URL parameters PhoneTokenInterceptor adds. If a put fails, the stack trace is
     * printed and the callback still receives the fields added before the failure.
     */
    @JsInterface(a = "obtainDeviceprintData")
    public void obtainDeviceprintData(JSONObject obj, CallbackFunction callbackFunction) {
        JSONObject jsonObject = new JSONObject();
        Token token = PhoneTokenManager.getInstance().getToken();
        try {
            jsonObject.put(CODE_KEY, token.code);
            jsonObject.put(SESSION_KEY, token.deviceToken);
            jsonObject.put(SESSIONID_KEY, token.sessionId);
        } catch (JSONException e){
            e.printStackTrace();
        }
        callbackFunction.a(jsonObject);
    }
}

package com.didi.security.wireless.adapter;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

/**
 * The security component's bridge for web pages (registered as "WSGHybridModule"): a page asks
 * for the security info of a URL, or reports a security event.
 */
public class WSGHybridModule extends BaseHybridModule {

    public WSGHybridModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    /** Answers {"info": ...} with the security info of the given URL. */
    @JsInterface(a = "getSecurityInfo")
    public void getSecurityInfo(JSONObject params, CallbackFunction callback) {
        String url = params != null ? params.optString("url", "") : "";
        JSONObject result = new JSONObject();
        try {
            result.put("info", SecurityWrapper.getSecurityInfo(url));
        } catch (Exception ignored) {
            // the answer stays empty
        }
        if (callback != null) {
            callback.onCallBack(result);
        }
    }

    /** Reports {"event": ..., "data": ...} to the security component. */
    @JsInterface(a = "report")
    public void report(JSONObject params) {
        if (params != null) {
            SecurityWrapper.doReport(params.optString("event", ""), params.optString("data", ""));
        }
    }
}

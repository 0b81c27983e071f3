/*
 * Exposes two JavaScript-bridge methods to hybrid web pages and forwards them to the container's
 * web view when that view implements IWebFragmentBridge. One lets the page ask for closing with
 * animation and refresh flags. The other returns a JSON object parsed from string data the bridge
 * supplies. Without a bridge, both only log, and the data call returns an empty object.
 */
package com.didichuxing.publicservice.kingflower;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.publicservice.general.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceBridgeModule extends BaseHybridModule {
    /**
     * Set only in the constructor. Stays null when the web view does not implement the bridge
     * interface, so both methods check it first.
     */
    private IWebFragmentBridge mBridge;

    public ResourceBridgeModule(HybridableContainer container) {
        super(container);
        if (container.getWebView() instanceof IWebFragmentBridge) {
            mBridge = (IWebFragmentBridge) container.getWebView();
        }
    }

    @JsInterface(a = "clickHomeActivityWebConfirm")
    public void closeActivityWeb(JSONObject jsonObject, CallbackFunction callback) {
        AppUtils.log("ResourceBridgeModule closeDialog");
        if (mBridge == null) {
            return;
        }

        boolean isUseAnimation = false;
        boolean isRefreshInfo = false;
        if (jsonObject != null) {
            // A flag is on only when its value equals 1; optInt gives 0 for a missing or
            // non-numeric key, so an absent field means false.
            isUseAnimation = jsonObject.optInt("useAnimation") == 1;
            isRefreshInfo = jsonObject.optInt("refreshActivityInfo") == 1;
        }
        mBridge.onCloseFromH5(isUseAnimation, isRefreshInfo);
    }

    @JsInterface(a = "getExtraResourceData")
    public JSONObject getExtraData(JSONObject jsonObject, CallbackFunction callback) {
        JSONObject jsonObjectResult = new JSONObject();
        AppUtils.log("ResourceBridgeModule getExtraData");
        if (mBridge == null) {
            return jsonObjectResult;
        }

        try {
            String extraData = mBridge.getDataFromH5();
            // If the string is not valid JSON, the exception is caught and the empty object
            // created above is returned.
            jsonObjectResult = new JSONObject(extraData);
            if (callback != null) {
                callback.a(jsonObjectResult);
                AppUtils.log("ResourceBridgeModule getExtraData callback " );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectResult;
    }


}

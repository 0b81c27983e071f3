/*
 * Exposes two payment entry points to the web page through the hybrid JS bridge. Each takes a JSON
 * request and answers through the callback passed with it. open19PayPage hands the JSON to a
 * finance payment SDK page and relays its result code, message and any extra map. openUniPay
 * builds universal pay parameters from the JSON plus the login token, product line and
 * reverse-location city, then reports success as code 0 and failure as -1. Both return without
 * calling back when the request is null, and the activity captured at construction is the context
 * for every launch and toast.
 */
package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.model.pay.FinPaySDKPageParams;
import com.fennevex.pay.pay.util.FinPayTransUtil;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.kf.universal.open.UniversalPayAPI;
import com.kf.universal.open.callback.PayCallback;
import com.kf.universal.open.param.UniversalPayParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModule extends BaseHybridModule {
    /**
     * Integer codes from -1 through 9; sceneZero has no initializer and so holds the int default
     * 0.
     */
    static class Scene {
        public static int sceneUnknown = -1;
        public static int sceneZero;
        public static int sceneOne = 1;
        public static int sceneTwo = 2;
        public static int sceneThree = 3;
        public static int sceneFour = 4;
        public static int sceneFive = 5;
        public static int sceneSix = 6;
        public static int sceneSeven = 7;
        public static int sceneEight = 8;
        public static int sceneNine = 9;
    }

    /**
     * Activity of the hosting container, taken once at construction and used to launch pay screens
     * and show toasts.
     */
    private Activity mContext;

    public PayModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        this.mContext = hybridableContainer.getActivity();
    }


    /**
     * 新金融支付 19页
     */
    @JsInterface(a = "open19PayPage")
    public void open19PayPage(JSONObject jsonObject, final CallbackFunction callbackFunction) {
        if (jsonObject == null) {
            return;
        }
        // Conversion of the raw JSON into page parameters is left to the SDK util; a null result
        // ends the call silently, so the page never gets a callback.
        FinPaySDKPageParams params = FinPayTransUtil.getPageParams(jsonObject);
        if (params == null) {
            return;
        }
        // The result JSON always carries resultCode and message, and carries otherInfo only when
        // the map is non-null and has entries; a JSONException is only logged, and whatever was
        // filled in is still sent.
        FinPayPageSDK.openPageWithParams(mContext, params, (finPaySDKCode, s, map) -> {
            JSONObject data = new JSONObject();
            try {
                data.put("resultCode", finPaySDKCode.getCode()).put("message", s);
                if (map != null && !map.isEmpty()) {
                    data.put("otherInfo", new JSONObject(map));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callbackFunction != null) {
                callbackFunction.a(data);
            }
        });
    }

    /**
     * 新支付
     */
    @JsInterface(a = "openUniPay")
    public void openUniPay(JSONObject jsonObject, final CallbackFunction callbackFunction) {
        if (jsonObject == null) {
            return;
        }

        // One catch covers the whole setup, so an exception before the pay screen starts is only
        // logged and the page is never called back. For example, a non-numeric productLine makes
        // parseInt throw NumberFormatException.
        try {
            // optString and optInt default missing keys to an empty string and 0, so an absent
            // out_trade_id, bid or source is passed on as those defaults rather than rejected.
            String out_trade_id = jsonObject.optString("out_trade_id");
            int bid = jsonObject.optInt("bid");
            final String pay_success_toast = jsonObject.optString("pay_success_toast");
            int source = jsonObject.optInt("source");
            UniversalPayParams universalPayParams = new UniversalPayParams();
            universalPayParams.outTradeId = out_trade_id;
            universalPayParams.accessKeyId = Integer.parseInt(KFConst.productLine);
            universalPayParams.bid = bid;
            universalPayParams.outToken = LoginFacade.getToken();
            universalPayParams.cityId = String.valueOf(ReverseLocationStore.a().c());
            universalPayParams.isOriginShow = true;
            universalPayParams.source = source;
            UniversalPayAPI.startPayActivity(mContext, universalPayParams, new PayCallback() {
                @Override
                public void onSuccess() {
                    sendResult(true);
                    // The result is sent first and the toast is posted afterward, so the page
                    // learns of success before the toast appears; an empty or missing
                    // pay_success_toast shows nothing.
                    if (!TextUtils.isEmpty(pay_success_toast)) {
                        //toast延迟1000ms显示
                        UiThreadHandler.a(() -> showToast(pay_success_toast), 1000L);
                    }
                }

                @Override
                public void onFailure() {
                    sendResult(false);
                }

                private void showToast(String content) {
                    ToastHelper.f(mContext, content);
                }

                // Success maps to {"code":0,"message":""} and failure to {"code":-1,"message":""};
                // a null callback only skips delivery.
                private void sendResult(boolean isSuccess) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("code", isSuccess ? 0 : -1);
                        data.put("message", "");
                        if (callbackFunction != null) {
                            callbackFunction.a(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles WeChat events with the same response mapping as WXEntryActivity.onResp. It reads the
 * callback through its own singleton field instead of the static accessor, and it is given the
 * activity to finish as a parameter rather than being that activity. Requests are ignored and the
 * activity stays open. Responses finish the passed activity after mapping.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

class WXPayCallbackSingletonHandler implements DiDiWxEventHandler {
    /**
     * Must be assigned before onResp runs, because onResp dereferences it without a null check.
     */
    WXPayCallbackSingleton singleton;

    @Override
    public final void onReq(BaseReq req, Activity activity) {
    }

    @Override
    public final void onResp(BaseResp data, Activity activity) {
        IWXPayCallback callback = singleton.getCallback();
        if (callback != null) {
            WXPayResult result = new WXPayResult();
            if (data != null) {
                // For mini-program launches the result comes from the extMsg JSON instead of the
                // SDK's response fields.
                if (data.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) data;
                    String extMsg = launchMiniProgramResp.extMsg;
                    boolean isAuth = false;
                    String openId = null;
                    try {
                        // A JSONException from a malformed payload or a missing key keeps whatever
                        // was parsed so far; for example, a matching source with no "openId" still
                        // counts as auth, with openId null.
                        JSONObject extData = new JSONObject(extMsg);
                        isAuth = "DiDiPayAuth".equals(extData.getString("source"));
                        openId = extData.getString("openId");
                    } catch (JSONException ignore) {
                    }
                    // A matching source overrides the SDK error with success: errCode 0 and an
                    // empty errStr.
                    if (isAuth) {
                        result.errCode = 0;
                        result.errStr = "";
                    } else {
                        result.errCode = data.errCode;
                        result.errStr = data.errStr;
                    }
                    result.openId = openId;
                } else {
                    result.errCode = data.errCode;
                    result.errStr = data.errStr;
                    result.transaction = data.transaction;
                    result.openId = data.openId;
                }
            } else {
                // A null response is marked with the fixed code -9999999.
                result.errCode = -9999999;
                result.errStr = "resp == null";
            }
        }
        // The activity argument must be non-null.
        activity.finish();
    }
}

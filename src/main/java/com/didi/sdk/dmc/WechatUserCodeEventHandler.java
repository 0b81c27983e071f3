/*
 * Handles WeChat SDK callbacks for an activity. A successful login response stores its code, the
 * code is sent as JSON to the optional callback, and then the activity is finished. Incoming
 * requests are ignored.
 */
package com.didi.sdk.dmc;

import android.app.Activity;

import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

class WechatUserCodeEventHandler implements DiDiWxEventHandler {
    String code;
    WechatTempCodeCallback callback;

    @Override
    public final void onResp(BaseResp baseResp, Activity activity) {
        // Only a response of type 1 with errCode 0 is cast to SendAuth.Resp. Any other response
        // leaves code at its earlier value, which may be null, and that value is still reported.
        if (baseResp.getType() == 1 && baseResp.errCode == 0) {
            //登录校验
            code = ((SendAuth.Resp) baseResp).code;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            if (callback != null) {
                callback.onResult(result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSON error or with no callback set.
        activity.finish();
    }

    @Override
    public final void onReq(BaseReq baseReq, Activity activity) {

    }
}

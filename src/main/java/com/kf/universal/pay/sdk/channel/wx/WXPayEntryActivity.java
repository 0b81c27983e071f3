/*
 * Activity that receives WeChat SDK callbacks: it hands each incoming intent to an IWXAPI built
 * with the app id stored by WXPayImpl.registerApp. The SDK then dispatches to onReq or onResp. A
 * response is copied into a WXPayResult and passed to the callback held in WXPayCallbackSingleton,
 * and both handlers finish the activity.
 */
package com.kf.universal.pay.sdk.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.kf.universal.base.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.fi(WXPayConstant.TAG, "WXPay onCreate");

        // The orientation is not fixed on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The app id comes from the singleton, so registerApp must have run in this process first;
        // otherwise it is null here.
        wxApi = WXAPIFactory.createWXAPI(this, WXPayCallbackSingleton.getInstance().getAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.fi(WXPayConstant.TAG, "WXPay onNewIntent");

        // setIntent keeps getIntent returning the latest intent after the activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.fi(WXPayConstant.TAG, "WXPay onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.fi(WXPayConstant.TAG, "WXPay onOpenResponse");

        // With no callback registered, the response is dropped, but the activity still finishes. A
        // null response becomes RESULT_EXCEPTION with errStr "resp == null"; otherwise the code,
        // message, transaction and openId are copied across.
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayResult result = new WXPayResult();
            if (baseResp != null) {
                result.errCode = baseResp.errCode;
                result.errStr = baseResp.errStr;
                result.transaction = baseResp.transaction;
                result.openId = baseResp.openId;
            }
            else {
                result.errCode = WXPayConstant.RESULT_EXCEPTION;
                result.errStr = "resp == null";
            }
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }

        finish();
    }
}

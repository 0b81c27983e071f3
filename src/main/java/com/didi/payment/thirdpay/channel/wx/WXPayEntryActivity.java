/*
 * Handles WeChat payment responses. It builds an IWXAPI from the app id stored in the singleton,
 * hands each incoming intent to the SDK, and finishes the activity from onReq or onResp. Unlike
 * WXEntryActivity, it lets exceptions from handleIntent propagate, logs each step through
 * LogHelper, and copies response fields without any mini-program special case.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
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
        LogHelper.log("WXPay onCreate");
        // Portrait orientation is skipped only on API level 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        wxApi = WXAPIFactory.createWXAPI(this, WXPayCallbackSingleton.getInstance().getAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.log("WXPay onNewIntent");
        // setIntent keeps getIntent in step with the newest intent, even though handleIntent is
        // passed the intent directly.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogHelper.log("WXPay onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogHelper.log("WXPay onOpenResponse");
        IWXPayCallback callback = WXPayCallbackSingleton.getInstance().getCallback();
        if (callback != null) {
            WXPayResult result = new WXPayResult();
            if (baseResp != null) {
                // All four result fields come straight from the SDK response.
                result.errCode = baseResp.errCode;
                result.errStr = baseResp.errStr;
                result.transaction = baseResp.transaction;
                result.openId = baseResp.openId;
            } else {
                // A null response is given the fixed code -9999999.
                result.errCode = -9999999;
                result.errStr = "resp == null";
            }
        }
        finish();
    }
}

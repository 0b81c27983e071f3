/*
 * Activity that receives QQ pay replies. It builds an IOpenApi from the app id saved by
 * QQPayImpl.register and passes its launching intent, and any later one, to handleIntent. The
 * reply arrives in onOpenResponse, which converts it into a QQPayResult for the shared callback
 * and then finishes the activity.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.LogHelper;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * 接收QQ支付的回调消息。
 */
public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    private IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.log("QQPay onCreate");
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Orientation is not locked on Android 8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The app id comes from the singleton, so QQPayImpl.register must already have run in this
        // process.
        openApi = OpenApiFactory.getInstance(this, QQPayCallbackSingleton.getInstance().getAppId());
        if (openApi != null) {
            openApi.handleIntent(getIntent(), this);
        } else {
            // Without an API object the intent cannot be handled, so the activity closes at once.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogHelper.log("QQPay onNewIntent");
        super.onNewIntent(intent);
        // Replacing the stored intent makes handleIntent below read the new reply instead of the
        // one that started the activity.
        setIntent(intent);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onOpenResponse(BaseResponse result) {
        LogHelper.log("QQPay onOpenResponse");
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayResult qqPayResult = new QQPayResult();
            if (result != null) {
                qqPayResult.retCode = result.retCode;
                qqPayResult.retMsg = result.retMsg;
            } else {
                // A null response is reported as code -9999999 with an empty message, the same
                // code QQPayImpl uses for failures.
                qqPayResult.retCode = -9999999;
                qqPayResult.retMsg = "";
            }
            QQPayCallbackSingleton.getInstance().getCallback().onQQPayResult(qqPayResult);
        }
        // Finishes whether or not a callback is set, so the activity does not stay on screen after
        // a reply.
        finish();
    }
}

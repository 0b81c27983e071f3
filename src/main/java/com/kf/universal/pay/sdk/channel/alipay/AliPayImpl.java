/*
 * Alipay channel entry point: it opens a verify URL through an ACTION_VIEW intent, checks whether
 * the Alipay app is installed, and reports outcomes as AliPayResult objects. Every outcome goes
 * through notifyResult, which posts delivery to the main thread whatever thread produced the
 * result. This covers failures caught here and results handed in by AliPayPayRunnable.
 */
package com.kf.universal.pay.sdk.channel.alipay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kf.universal.base.log.LogUtil;
import com.kf.universal.pay.sdk.util.ThirdPayUtil;

public class AliPayImpl implements IAliPayApi {
    private IAliPayCallback callback;
    private Context context;

    public AliPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void openVerifyUrl(Context context, String verifyUrl) {
        // 验证
        if (context == null || TextUtils.isEmpty(verifyUrl)) {
            LogUtil.fi("AliPay", "Ali verify failure");
            notifyResult(AliPayConstant.RESULT_EXCEPTION);
            return;
        }

        try {
            Uri uri = Uri.parse(verifyUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // NEW_TASK lets the activity start when the passed context is not an Activity; if
            // startActivity throws, the catch below reports RESULT_EXCEPTION.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtil.fi("AliPay", "Ali verify verifyUrl = " + verifyUrl);
        } catch (Exception e) {
            LogUtil.fi("AliPay", "Ali verify failure");
            notifyResult(AliPayConstant.RESULT_EXCEPTION);
        }

    }

    @Override
    public final boolean isAppInstalled() {
        // Uses the context given to the constructor, not the one passed to openVerifyUrl; a null
        // one reports not installed.
        if (this.context == null) {
            return false;
        }

        boolean isAppInstalled = ThirdPayUtil.isAppInstalled(this.context, AliPayConstant.SCHEMA_ALIPAY);
        LogUtil.fi("AliPay", "Ali isAppInstalled = " + isAppInstalled);
        return isAppInstalled;
    }

    /** Reports a failed Alipay verify to the callback. */
    public final void notifyVerifyFailure() {
        notifyResult(AliPayConstant.RESULT_EXCEPTION);
    }

    /**
     * Only the first errorMsg element is kept; with none, errorMessage stays "". The callback
     * field is read inside the posted Runnable, so the value current at delivery time is used, and
     * a null callback drops the result.
     */
    void notifyResult(int resultCode, String... errorMsg) {
        final AliPayResult result = new AliPayResult();
        result.resultCode = resultCode;

        if (errorMsg != null && errorMsg.length > 0) {
            result.errorMessage = errorMsg[0];
        }

        LogUtil.fi("AliPay", "Ali onAliPayResult errCode = " + result.resultCode + " errStr =  " + result.errorMessage);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}

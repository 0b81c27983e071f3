/*
 * Alipay channel that opens a sign URL in an external viewer and checks whether the Alipay app
 * package is installed. A failed openSignPage and the result from the pay task Runnable both go
 * through notifyResult. That method wraps the code and optional message in an AliPayResult, logs
 * it and posts a task to the main looper.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IAliPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.payment.thirdpay.util.ThirdPayUtil;

public class AliPayImpl implements IAliPayApi {

    private IAliPayCallback callback;
    private Context context;

    public AliPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void openSignPage(Context context, String url) {
        // A null context or empty url skips the intent and falls through to the failure code
        // below.
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                LogHelper.log("Ali sign signUrl = " + url);
                // Returning here skips the failure notification, so a successful launch sends no
                // result.
                return;
            } catch (Exception e) {
                LogHelper.log("Ali sign failure");
            }
        } else {
            LogHelper.log("Ali sign failure");
        }

        // Reached on a missing context or url, or when parsing the URL or starting the activity
        // throws; -9999999 matches AliPayResult's default code.
        notifyResult(-9999999);
    }

    @Override
    public final boolean isAppInstalled() {
        // Without a context the package cannot be looked up, so the app is reported as not
        // installed.
        if (context == null) {
            return false;
        }
        boolean result = ThirdPayUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone");
        LogHelper.log("Ali isAppInstalled = ".concat(String.valueOf(result)));
        return result;
    }

    /**
     * Only the first message string is used; with none, resultMessage keeps its empty default.
     */
    void notifyResult(final int errCode, String... errStr) {
        final AliPayResult result = new AliPayResult();
        result.resultCode = errCode;
        if (errStr != null && errStr.length > 0) {
            result.resultMessage = errStr[0];
        }
        LogHelper.log("Ali onAliPayResult errCode = " + result.resultCode + " errStr =  " + result.resultMessage);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (AliPayImpl.this.callback != null) {
                    IAliPayCallback callback = AliPayImpl.this.callback;
                }
            }
        });
    }

}

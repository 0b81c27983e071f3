/*
 * QQ pay channel. register builds the IOpenApi used to check for the QQ app and saves the app id
 * for QQPayEntryActivity, and unregister drops that API object. openSignPage opens a sign URL in
 * an external viewer; on bad input or a launch error it reports code -9999999 to the shared
 * callback in QQPayCallbackSingleton.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.util.LogHelper;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public class QQPayImpl implements IQQPayApi {

    private Context context;
    private IOpenApi openApi;

    public QQPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void register(String appId) {
        // A null context or empty app id returns early and leaves any earlier registration in
        // place.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        openApi = OpenApiFactory.getInstance(context, appId);
        QQPayCallbackSingleton.getInstance().setAppId(appId);
        LogHelper.doNothing();
    }

    @Override
    public final void unregister() {
        openApi = null;
        LogHelper.doNothing();
    }

    @Override
    public final boolean isQQInstalled() {
        // Returns false until register succeeds and again after unregister.
        if (openApi != null) {
            LogHelper.doNothing();
            return openApi.isMobileQQInstalled();
        }
        return false;
    }


    @Override
    public final void openSignPage(Context activity, String url) {
        // Only failures are reported from this method; a successful launch sends nothing to the
        // callback.
        if (activity != null && !TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                new StringBuilder("QQ sign uri = ").append(uri.toString());
                LogHelper.doNothing();
            } catch (Exception e) {
                LogHelper.doNothing();
                notifyFailure();
            }

        } else {
            LogHelper.doNothing();
            notifyFailure();
        }
    }

    /**
     * retMsg stays null, so receivers get only the code. Nothing is delivered when no callback is
     * set.
     */
    private static void notifyFailure() {
        QQPayResult payResult = new QQPayResult();
        payResult.retCode = -9999999;
        new StringBuilder("QQ onQQPayResult errCode = ").append(payResult.retCode).append(" errStr = ").append(payResult.retMsg);
        LogHelper.doNothing();
        if (QQPayCallbackSingleton.getInstance().getCallback() != null) {
            QQPayCallbackSingleton.getInstance().getCallback().onQQPayResult(payResult);
        }
    }
}

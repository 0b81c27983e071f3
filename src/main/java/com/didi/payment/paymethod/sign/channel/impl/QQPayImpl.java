/*
 * Signs for channel 144 by requesting a sign URL through SignHelper and opening it in the external
 * app, registered under appId. Two paths can end the sign: the result handed to
 * QQPayCallbackSingleton, and the next onResume. Both clear awaitingReturn first, so whichever
 * comes first ends the sign and the other does nothing more. A missing app reports -9 before any
 * page opens.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.channel.qq.QQPayCallbackSingleton;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.zenvinia.rider.R;

/**
 * 实现: QQ 钱包支付
 */
public class QQPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Read by handleSignResult after the async request returns, so sign must set it first.
     */
    private String appId;
    /**
     * Kept so that a repeated sign, or release, can unregister the previous instance.
     */
    private IQQPayApi api;

    public QQPayImpl(Context context) {
        super(context);
        channelId = 144;
    }

    /**
     * True from the sign response until either the app callback or onResume ends the sign.
     */
    private boolean awaitingReturn = false;

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.callback = callback;

        // A null or empty appId in the param falls back to the fixed default.
        appId = !TextUtils.isEmpty(signParam.appId)? signParam.appId
                : "YOUR_QQ_APP_ID";

        // 请求签约链接
        signHelper.requestSign(signParam.channelId, signParam.bindType,
                new SignHelper.SignResultCallback() {
                    @Override
                    public void onSuccess(SignResult signResult) {
                        handleSignResult(signResult);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        failWithMessage(errCode, errMsg);
                    }
                });
    }

    private void handleSignResult(@NonNull SignResult signResult) {
        awaitingReturn = true;

        // Unregistering the earlier api first leaves one registration alive across repeated signs.
        if (api != null) {
            api.unregister();
        }
        api = ThirdPayFactory.createQQPay(context);
        api.register(appId);
        if (!api.isQQInstalled()) {
            awaitingReturn = false;
            failWithMessage(-9, context.getString(R.string.paymethod_dialog_qq_not_install));
            return;
        }

        // QQ's answer, when it gives one, ends the sign before the return to the foreground does
        QQPayCallbackSingleton.getInstance().setCallback(result -> {
            // Clearing the flag here stops a later onResume from reporting success a second time.
            awaitingReturn = false;
            if (result.retCode == 0) {
                finishSuccess();
            } else {
                // A non-zero retCode goes out as the error code with retMsg, and no server query
                // follows.
                failWithMessage(result.retCode, result.retMsg);
            }
        });
        api.openSignPage(context, signResult.newSignUrl);
    }

    @Override
    public void release() {
        // The helper is released before the api is unregistered; a null api means no sign ever got
        // that far.
        super.release();
        if (api != null) {
            api.unregister();
        }
    }

    /**
     * 返回前台时回调; 签约发起后按成功结束
     */
    @Override
    public void onResume() {
        if (awaitingReturn) {
            awaitingReturn = false;
            finishSuccess();
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
        return;
    }

}

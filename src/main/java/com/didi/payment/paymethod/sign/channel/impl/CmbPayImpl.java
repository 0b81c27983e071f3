/*
 * Signs for channel 136 by requesting sign data from SignHelper and loading the returned URL and
 * form params in a web page, opened through a proxy from ThirdPayFactory. The fragment, callback
 * and param saved by sign are read later: the fragment when the page opens, and param.cmbParam
 * when handleResultCode receives code 2. So sign must run before either of them. Code 1 reports -1
 * with a prompt asking whether to continue, and any other code reports nothing.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.payment.thirdpay.web.WebSignProxy;
import com.zenvinia.rider.R;

/**
 * 签约-招行支付渠道
 */
public class CmbPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * Set by sign and read inside startSign, which may run after sign has returned.
     */
    private Fragment fragment;
    private SignParam param;

    public CmbPayImpl(Context context) {
        super(context);
        channelId = 136;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.param = signParam;
        signHelper.requestSign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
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

    private void handleSignResult(@NonNull final SignResult signResult) {
        // The page opens only when the proxy calls startSign; signResult is captured as final for
        // that later call.
        ThirdPayFactory.createCmbPay().startWebSign(new WebSignProxy() {
            @Override
            public void startSign() {
                WebSignParam signParam = new WebSignParam();
                signParam.fragment = fragment;
                signParam.url = signResult.signUrl;
                // The form params and channel ride in the extras for the web page.
                signParam.extras = new Bundle();
                signParam.extras.putString("params", signResult.signParam);
                signParam.extras.putInt("channelId", 136);
                WebBrowserUtil.openSignWeb(signParam);
            }
        });
    }

    @Override
    public void handleResultCode(int resultCode) {
        if (resultCode == 2) {
            // Code 2 ends through the base query path, using cmbParam from the saved SignParam as
            // the result code.
            finishWithCode(param.cmbParam);
        } else if (resultCode == 1) {
            // Reports through onResult only, so no server query is made for this code.
            failWithMessage(-1, context.getString(R.string.paymethod_dialog_whether_continue_sign));
        }
    }

    @Override
    public void onResume() {

    }
}

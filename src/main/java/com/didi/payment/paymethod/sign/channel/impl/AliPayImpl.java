/*
 * Signs a user up for channel 134 by asking the server for a sign URL through SignHelper and
 * opening that URL in the external app obtained from ThirdPayFactory. The awaitingReturn flag
 * joins the two halves. It is set before the app check and cleared on the next onResume, which
 * then reports success through finishSuccess and the inherited result query. If the app is not
 * installed, the flag is cleared and an error with code -6 carries the download URL as a JSON
 * extra.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.zenvinia.rider.R;

import org.json.JSONObject;

public class AliPayImpl extends BasePayImpl implements ISignChannel {

    public AliPayImpl(Context context) {
        super(context);
        channelId = 134;
    }

    /**
     * True only between a successful sign request and the next onResume, so an unrelated resume
     * never reports success.
     */
    private boolean awaitingReturn = false;

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.callback = callback;
        // Stays null for every other bindType, so SignHelper gets no URL override.
        String newSignUrl = null;

        // bindType 为 13 时使用外部传入的签约链接
        if (signParam.bindType == 13) {
            newSignUrl = signParam.returnUrl;
        }

        signHelper.requestSignWithUrl(signParam.channelId, signParam.bindType, null,
                newSignUrl, signParam.signScene, new SignHelper.SignResultCallback() {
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
        // Set before the install check, so the not-installed branch must clear it again.
        awaitingReturn = true;
        IAliPayApi api = ThirdPayFactory.createAliPay(context);
        final boolean isAvailable = api.isAppInstalled();
        if (!isAvailable) {
            String msg = context.getString(R.string.paymethod_dialog_alipay_not_install);
            String extraMsg = null;
            try {
                JSONObject extra = new JSONObject();
                extra.put("url", signResult.downLoadUrl);
                extraMsg = extra.toString();
            } catch (Exception e) {
            }
            // Cleared before notifying, so a later onResume does not also report success for a
            // sign page that never opened.
            awaitingReturn = false;
            notifyError(-6, msg, extraMsg);
            return;
        }
        // From here the outcome is decided only when onResume runs with the flag still set.
        api.openSignPage(context, signResult.newSignUrl);
    }

    @Override
    public void onResume() {
        if (awaitingReturn) {
            awaitingReturn = false;
            finishSuccess();
        }
    }

    @Override
    public void handleResultCode(int resultCode) {
        // No result code is used; the flow ends in onResume instead.
        return;
    }
}

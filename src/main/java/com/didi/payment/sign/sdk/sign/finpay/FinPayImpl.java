/*
 * Runs a sign-up through an external web page. sign asks the shared helper for a sign result.
 * onSignResult adds tracking and channel query parameters to the returned sign URL and opens it
 * with the FinPay page SDK, passing the stored token. resume then reports success the first time
 * the host resumes afterwards. The callback, the awaitingReturn flag and the helper are shared
 * state, so sign must run before resume can report anything.
 */
package com.didi.payment.sign.sdk.sign.finpay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.sign.BasePayImpl;
import com.didi.payment.sign.sdk.sign.ISignChannel;
import com.didi.payment.sign.sdk.sign.SignHelper;
import com.fennevex.pay.pay.FinPayPageSDK;

import java.util.HashMap;
import java.util.Map;

public class FinPayImpl extends BasePayImpl implements ISignChannel {

    private boolean awaitingReturn = false; // 等待用户从签约页面返回

    public FinPayImpl(Context context) {
        super(context);
        // channelType is set on the base class, and this channel uses 183.
        this.channelType = 183;
    }

    @Override
    public final void sign(@NonNull SignParam param, SignCallback callback) {
        this.callback = callback;
        helper.requestSign(param.channelId, param.bindType, null, null, new SignHelper.SignResultCallback() {
            @Override
            public final void onResult(SignResult signResult) {
                FinPayImpl.this.onSignResult(signResult);
            }

            @Override
            public final void onError(int code, String msg) {
                notifyFailure(code, msg);
            }
        });
    }

    private void onSignResult(@NonNull SignResult signResult) {
        awaitingReturn = true;
        String signUrl = signResult.signUrl;
        if (!TextUtils.isEmpty(signUrl)) {
            StringBuilder url = new StringBuilder(signUrl);
            Map<String, String> param = new HashMap<>();
            param.put("utmSource", "pigApp");
            param.put("utmMedium", "pigPay");
            param.put("utmCampaign", "agreementPay");
            param.put("utmContent", "paySetting");
            param.put("channelId", "YOUR_FINPAY_CHANNEL_ID");
            // Each entry is appended as &key=value with no encoding, and HashMap iteration order
            // is unspecified, so the order of the parameters in the URL may vary.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                url.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            String token = PayBaseParamUtil.getStringParam(context, "token");
            FinPayPageSDK.openNativeWeb(context, url.toString(), token, null);
            // notifyJump is reached only after a non-empty sign URL has been opened.
            notifyJump();
        }
    }


    @Override
    public final void resume() {
        if (awaitingReturn) {
            // The flag is cleared before notifying, so only the first resume after the jump
            // reports success and later resumes do nothing.
            awaitingReturn = false;
            // 用户从签约页面返回后即通知成功
            notifySuccess();
        }
    }

    @Override
    public final void onStatusChanged(int event) {

    }
}

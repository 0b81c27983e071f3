/*
 * Sign channel that asks the server for a sign URL and opens it in the external wallet app with an
 * ACTION_VIEW intent. Status polling starts once the host page resumes. sign stores the callback
 * and calls SignHelper.requestSign; an errNo 0 reply goes to handleResult, and every other outcome
 * goes to notifyFailure. handleResult sets pendingResume, which resume consumes once to call
 * notifySuccess and so start polling.
 */
package com.didi.payment.sign.sdk.sign.alipay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.sign.BasePayImpl;
import com.didi.payment.sign.sdk.sign.ISignChannel;
import com.didi.payment.sign.sdk.sign.SignHelper;
import com.didi.payment.sign.utils.LogUtil;
import com.didi.payment.sign.utils.ThirdPayUtil;
import com.zenvinia.rider.R;

import org.json.JSONObject;

/**
 * 支付宝签约通道
 */
public class AliPayImpl extends BasePayImpl implements ISignChannel {

    /**
     * True from a good sign reply until the next resume. It is cleared early when the wallet app
     * is missing, so resume then starts no polling.
     */
    private boolean pendingResume = false;

    public AliPayImpl(Context context) {
        super(context);
        // Channel id sent with every sign, cancel and poll request for this channel.
        channelType = 134;
    }

    @Override
    public final void onStatusChanged(int status) {
        // nothing to do
    }

    @Override
    public final void sign(@NonNull SignParam param, SignCallback callback) {
        this.callback = callback;

        // 仅 bindType 为 13 时透传 returnUrl
        String temReturnUrl = null;
        if (param.bindType == 13) {
            temReturnUrl = param.returnUrl;
        }
        // bindType also serves as the scene argument, and phone is always null for this channel.
        helper.requestSign(param.channelId, param.bindType, null, temReturnUrl, new SignHelper.SignResultCallback() {
            @Override
            public final void onResult(SignResult result) {
                handleResult(result);
            }

            @Override
            public final void onError(int code, String msg) {
                notifyFailure(code, msg);
            }
        });
    }

    private void handleResult(@NonNull SignResult result) {
        // 页面恢复时开始轮询签约结果
        pendingResume = true;

        // If the app is missing, this fails with -6 and an ext JSON of the form {"url":
        // downLoadUrl}, so the caller can offer the download. If building the JSON throws, ext
        // stays null.
        if (!isAlipayInstalled()) {
            String contentCreated = context.getString(R.string.paymethod_dialog_alipay_not_install);

            String ext = null;
            try {
                JSONObject json = new JSONObject();
                json.put("url", result.downLoadUrl);
                ext = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingResume = false;
            dispatchFailure(-6, contentCreated, ext);
            return;
        }

        try {
            // If the URL is empty, context is null or startActivity throws, only a log line is
            // written and no callback fires. pendingResume stays true, so the next resume still
            // starts polling.
            if (context != null && !TextUtils.isEmpty(result.newSignUrl)) {
                Uri uri = Uri.parse(result.newSignUrl);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The flag is set because context can be any Context, not just an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                LogUtil.fi("AliPay", "Ali sign signUrl = " + result.newSignUrl);
                notifyJump();
                return;
            }
        } catch (Exception e) {
            // ignore
        }
        LogUtil.fi("AliPay", "Ali sign failure");
    }

    private boolean isAlipayInstalled() {
        if (context == null) {
            return false;
        }
        boolean isInstalled = ThirdPayUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone");
        LogUtil.fi("AliPay", "Ali isAppInstalled = " + isInstalled);
        return isInstalled;
    }

    @Override
    public final void resume() {
        // The flag is cleared before notifying, so repeated resume calls start polling only once
        // per sign.
        if (pendingResume) {
            pendingResume = false;
            notifySuccess();
        }
    }
}

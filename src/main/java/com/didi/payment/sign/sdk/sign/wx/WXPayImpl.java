/*
 * Signs through WeChat. sign stores the callback and app id and asks the helper for a sign result.
 * onSignResult creates and registers a WeChat API with that app id, checks that WeChat is
 * installed and recent enough, then sends an open-business-webview request carrying newSignUrl and
 * marks the channel as awaiting return. resume turns that mark into one success notice, and
 * release unregisters the API. Failures at any step go to notifyFailure with a code and a
 * localized message.
 */
package com.didi.payment.sign.sdk.sign.wx;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.sign.sdk.open.callback.SignCallback;
import com.didi.payment.sign.sdk.open.param.SignParam;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.sign.BasePayImpl;
import com.didi.payment.sign.sdk.sign.ISignChannel;
import com.didi.payment.sign.sdk.sign.SignHelper;
import com.didi.payment.sign.utils.LogUtil;
import com.zenvinia.rider.R;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayImpl extends BasePayImpl implements ISignChannel {
    private String appId; // 签约时使用的appid

    private SignParam signParam; // 签约信息
    private boolean awaitingReturn = false; // 等待用户从微信返回
    private IWXAPI wxApi; // 微信签约api

    public WXPayImpl(Context context) {
        super(context);
        this.channelType = 133;
    }

    /**
     * 初始化微信的api
     *
     * @param appid 调起微信签约时使用的appid
     */
    private void initWxApi(String appid) {
        // With no context or no app id, the method returns without touching wxApi, so whatever
        // instance it already held stays in place.
        if (context == null || TextUtils.isEmpty(appid)) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(context, appid);
        wxApi.registerApp(appid);
    }


    @Override
    public final void sign(@NonNull SignParam param, SignCallback callback) {
        this.callback = callback;
        this.signParam = param;
        // An empty appId in the param falls back to a non-empty default, so the later steps always
        // have an app id to register.
        this.appId = TextUtils.isEmpty(param.appId) ? "YOUR_WX_APP_ID" : param.appId;

        // bindType 为 13 时才向服务端传入 appid
        String appid = null;
        // For any other bindType the helper receives a null appid.
        if (param.bindType == 13) {
            appid = this.appId;
        }

        helper.requestSign(param.channelId, param.bindType, appid, null, new SignHelper.SignResultCallback() {
            @Override
            public final void onResult(SignResult signResult) {
                WXPayImpl.this.onSignResult(signResult);
            }

            @Override
            public final void onError(int code, String msg) {
                notifyFailure(code, msg);
            }
        });
    }

    private void onSignResult(@NonNull SignResult signResult) {
        // 调起微信
        initWxApi(this.appId);
        if (!isWxInstalled()) {
            notifyFailure(-7, context.getString(R.string.paymethod_dialog_wexin_not_install));
            return;
        }
        if (!isWxSupported()) {
            notifyFailure(-8, context.getString(R.string.paymethod_dialog_wexin_version_low));
            return;
        }
        //是否需求进行唤端式签约
        boolean isSignWithWxApp = !TextUtils.isEmpty(signResult.newSignUrl);
        if (!isSignWithWxApp) {
            notifyFailure(-8, context.getString(R.string.paymethod_dialog_sign_failed));
            return;
        }
        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            HashMap<String, String> queryInfo = new HashMap<>();
            queryInfo.put("pre_entrustweb_id", signResult.newSignUrl);
            req.queryInfo = queryInfo;
            // If sendReq or anything before it throws, the catch reports -1 and awaitingReturn
            // stays false, so a later resume does not report success.
            wxApi.sendReq(req);
            LogUtil.d("WXPayImpl", "WX businessType = wxpayScoreEnable signUrl = " + signResult.newSignUrl);
            awaitingReturn = true;
            notifyJump();
        } catch (Exception e) {
            LogUtil.d("WXPayImpl", "WX sign failure");
            notifyFailure(-1, context.getString(R.string.paymethod_dialog_sign_failed));
        }
    }

    /**
     * 判断微信是否安装
     */
    private boolean isWxInstalled() {
        if (wxApi == null) {
            return false;
        }
        return wxApi.isWXAppInstalled();
    }

    // 微信是否支持
    private boolean isWxSupported() {
        if (wxApi == null) {
            return false;
        }

        if (!isWxInstalled()) {
            LogUtil.fi("WXPayImpl", "WX is not installed");
            WXPackageUtil.checkWeChatSignature(context);
            return false;
        }
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // Installed WeChat builds whose supported API level is below this threshold are rejected,
        // which onSignResult reports as -8.
        if (wxSdkVersion < 0x22000001) {
            LogUtil.fi("WXPayImpl", "WX is not support,current version:" + wxSdkVersion);
            return false;
        }
        return true;
    }

    @Override
    public final void release() {
        super.release();
        if (wxApi != null) {
            LogUtil.fi("WXPayImpl", "WX unregisterApp");
            wxApi.unregisterApp();
            // Setting the field to null after unregistering makes a repeated release skip this
            // block.
            wxApi = null;
        }
    }

    @Override
    public final void resume() {
        if (awaitingReturn) {
            // The flag is cleared before notifying, so only one success is reported per jump.
            awaitingReturn = false;
            // 用户从微信返回后即通知成功
            notifySuccess();
        }
    }

    @Override
    public final void onStatusChanged(int event) {

    }
}

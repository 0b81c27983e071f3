/*
 * Signs an upgrade through WeChat. sign stores the callback and app id and asks the helper for a
 * sign result, using upgradeChannelId unless it is 0. onSignResult registers a WeChat API and
 * checks that WeChat is installed and recent enough. It then parses newSignUrl as JSON into a
 * query string of seven fields and sends it as a wxpayScoreEnable open-business-view request. A
 * sent request sets awaitingReturn, which the next resume turns into one success notice, and
 * release unregisters the API.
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
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXUpgradePayImpl extends BasePayImpl implements ISignChannel {
    private String appId; // 签约时使用的appid

    private boolean awaitingReturn = false; // 等待用户从微信返回
    private IWXAPI wxApi; // 微信签约api

    public WXUpgradePayImpl(Context context) {
        super(context);
        this.channelType = 194;
    }

    /**
     * 初始化微信的api
     *
     * @param appid 调起微信签约时使用的appid
     */
    private void initWxApi(String appid) {
        if (context == null || TextUtils.isEmpty(appid)) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(context, appid);
        wxApi.registerApp(appid);
    }


    @Override
    public final void sign(@NonNull SignParam param, SignCallback callback) {
        this.callback = callback;
        // An empty appId falls back to a non-empty default. Unlike the plain WeChat flow, the app
        // id is never passed to the helper here.
        this.appId = TextUtils.isEmpty(param.appId) ? "YOUR_WX_APP_ID" : param.appId;

        // Example: with upgradeChannelId 0 and channelId 5 the helper gets 5; with
        // upgradeChannelId 7 it gets 7, whatever channelId is.
        helper.requestSign(param.upgradeChannelId == 0 ? param.channelId : param.upgradeChannelId,
                param.bindType, null, null, new SignHelper.SignResultCallback() {
            @Override
            public final void onResult(SignResult signResult) {
                WXUpgradePayImpl.this.onSignResult(signResult);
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
            // newSignUrl must be a JSON object holding all seven keys read below. A parse error or
            // a missing key throws JSONException, which the catch turns into a -1 failure without
            // setting awaitingReturn.
            JSONObject jsonObject = new JSONObject(signResult.newSignUrl);
            StringBuilder builder = new StringBuilder();
            // Fields are appended in a fixed order, each as key=value& with the value unencoded.
            builder.append(formatQueryPair("mch_id", jsonObject.getString("mch_id")));
            builder.append(formatQueryPair("service_id", jsonObject.getString("service_id")));
            builder.append(formatQueryPair("out_request_no", jsonObject.getString("out_request_no")));
            builder.append(formatQueryPair("timestamp", jsonObject.getString("timestamp")));
            builder.append(formatQueryPair("nonce_str", jsonObject.getString("nonce_str")));
            builder.append(formatQueryPair("sign_type", jsonObject.getString("sign_type")));
            builder.append(formatQueryPair("sign", jsonObject.getString("sign")));
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            // 去掉末尾多余的 "&"
            req.query = builder.substring(0, builder.length() - 1);
            wxApi.sendReq(req);
            LogUtil.d("WXUpgradePayImpl", "WX businessType = wxpayScoreEnable signUrl = " + signResult.newSignUrl);
            awaitingReturn = true;
            notifyJump();
        } catch (Exception e) {
            LogUtil.d("WXUpgradePayImpl", "WX sign failure");
            notifyFailure(-1, context.getString(R.string.paymethod_dialog_sign_failed));
        }
    }

    /**
     * Returns key=value& so callers can concatenate pairs and trim one trailing ampersand. An
     * empty key yields an empty string, and a null value is appended as the text null.
     */
    private String formatQueryPair(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key + "=" + value + "&";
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
            LogUtil.fi("WXUpgradePayImpl", "WX is not installed");
            WXPackageUtil.checkWeChatSignature(context);
            return false;
        }
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // The upgrade flow requires a higher supported API level than the plain WeChat sign flow,
        // and onSignResult reports lower values as -8.
        if (wxSdkVersion < 0x25020500) {
            LogUtil.fi("WXUpgradePayImpl", "WX is not support,current version:" + wxSdkVersion);
            return false;
        }
        return true;
    }

    @Override
    public final void release() {
        super.release();
        if (wxApi != null) {
            LogUtil.fi("WXUpgradePayImpl", "WX unregisterApp");
            wxApi.unregisterApp();
            // Setting the field to null after unregistering makes a repeated release skip this
            // block.
            wxApi = null;
        }
    }

    @Override
    public final void resume() {
        if (awaitingReturn) {
            // The flag is cleared first, so only the first resume after a sent request reports
            // success.
            awaitingReturn = false;
            // 用户从微信返回后即通知成功
            notifySuccess();
        }
    }

    @Override
    public final void onStatusChanged(int event) {

    }
}

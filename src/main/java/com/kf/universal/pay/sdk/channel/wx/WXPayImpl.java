/*
 * WeChat channel implementation built on the OpenSDK IWXAPI. registerApp must run first: it
 * creates and registers wxApi and stores the app id for WXPayEntryActivity. Until then, or after
 * unregisterApp nulls wxApi, every check returns false and every request fails. Each request
 * method checks installation and the supported API level, then sends a PayReq, business-webview
 * request or SendAuth request. The outcome later arrives through WXPayEntryActivity, while
 * failures detected here go straight to the singleton's callback, synchronously on the calling
 * thread.
 */
package com.kf.universal.pay.sdk.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.kf.universal.base.log.LogUtil;
import com.kf.universal.pay.sdk.util.WXPackageUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayImpl implements IWXPayApi {
    public IWXAPI wxApi;
    private Context context;

    public WXPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void registerApp(String appId) {
        // A null context or empty app id returns without creating wxApi, so the instance stays
        // unusable.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
        WXPayCallbackSingleton.getInstance().setAppId(appId);
        LogUtil.fi(WXPayConstant.TAG, "WX registerApp = " + appId);
    }

    @Override
    public final void unregisterApp() {
        if (wxApi != null) {
            LogUtil.fi(WXPayConstant.TAG, "WX unregisterApp");
            wxApi.unregisterApp();
            // Clearing wxApi makes isInstalled and both support checks return false afterwards.
            wxApi = null;
        }
    }

    @Override
    public final boolean isSupportPay() {
        if (wxApi == null) {
            return false;
        }

        // 微信未安装
        if (!isInstalled()) {
            LogUtil.fi(WXPayConstant.TAG, "WX is not installed");
            WXPackageUtil.handleNotInstalled(context);
            return false;
        }

        // 微信版本过低，不支持支付
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // The value from getWXAppSupportAPI must reach 570425345 for ordinary payment; anything
        // lower returns false without the not-installed handling.
        if (wxSdkVersion < 570425345) {
            LogUtil.fi(WXPayConstant.TAG, "WX is not support,current version:" + wxSdkVersion);
            return false;
        }

        return true;
    }

    @Override
    public final boolean isSupportPayHK() {
        if (wxApi == null) {
            return false;
        }

        // 微信未安装
        if (!isInstalled()) {
            LogUtil.fi(WXPayConstant.TAG, "WX is not installed");
            WXPackageUtil.handleNotInstalled(context);
            return false;
        }

        // 微信版本过低，不支持支付
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // Same sequence as isSupportPay but with the higher threshold 620824064, so an installed
        // app can pass isSupportPay and still fail here.
        if (wxSdkVersion < 620824064) {
            LogUtil.fi(WXPayConstant.TAG, "WX HK is not support,current version:" + wxSdkVersion);
            return false;
        }

        return true;
    }

    /**
     * Performs the same three checks with the same threshold as isSupportPay; only verifyAuth
     * calls it.
     */
    private boolean checkSupportApi() {
        if (wxApi == null) {
            return false;
        }

        // 微信未安装
        if (!isInstalled()) {
            LogUtil.fi(WXPayConstant.TAG, "WX is not installed");
            WXPackageUtil.handleNotInstalled(context);

            return false;
        }

        // 微信版本过低，不支持支付
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion < 570425345) {
            LogUtil.fi(WXPayConstant.TAG, "WX is not support,current version:" + wxSdkVersion);

            return false;
        }

        return true;
    }

    @Override
    public final boolean isInstalled() {
        if (wxApi == null) {
            return false;
        }

        return wxApi.isWXAppInstalled();
    }

    @Override
    public final void pay(HashMap<String, Object> request) {
        // Any failed precondition, including an unsupported version or a null request, is reported
        // as RESULT_NOT_INSTALLED.
        if (!isSupportPay() || request == null) {
            LogUtil.fi(WXPayConstant.TAG, "WX pay failure");
            notifyResult(WXPayConstant.RESULT_NOT_INSTALLED);
            return;
        }

        try {
            PayReq req = new PayReq();
            // String.valueOf turns a missing key into the text "null" rather than null, so absent
            // fields are sent as that string instead of failing here.
            req.appId = String.valueOf(request.get("appid"));
            req.partnerId = String.valueOf(request.get("partnerid"));
            req.prepayId = String.valueOf(request.get("prepayid"));
            req.nonceStr = String.valueOf(request.get("noncestr"));
            req.timeStamp = String.valueOf(request.get("timestamp"));
            req.packageValue = String.valueOf(request.get("package"));
            req.sign = String.valueOf(request.get("sign"));
            // Success is not reported here; the payment result reaches the callback through
            // WXPayEntryActivity.
            wxApi.sendReq(req);
            LogUtil.fi(WXPayConstant.TAG, "WX pay = " + req.appId);
        } catch (Exception e) {
            LogUtil.fi(WXPayConstant.TAG, "WX pay failure");
            notifyResult(WXPayConstant.RESULT_EXCEPTION);
        }

    }

    @Override
    public final void payHK(HashMap<String, Object> request) {
        if (!isSupportPayHK() || request == null) {
            LogUtil.fi(WXPayConstant.TAG, "WX pay failure");
            notifyResult(WXPayConstant.RESULT_NOT_INSTALLED);
            return;
        }
        try {
            HashMap<String, String> queryInfo = new HashMap<>();
            // The prepayid value is sent as the token query parameter.
            queryInfo.put("token", String.valueOf(request.get("prepayid")));

            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // A missing or non-numeric businessType makes parseInt throw NumberFormatException,
            // which the catch below reports as RESULT_NOT_INSTALLED.
            req.businessType = Integer.parseInt(String.valueOf(request.get("businessType")));
            req.queryInfo = queryInfo;
            wxApi.sendReq(req);
            LogUtil.fi(WXPayConstant.TAG, "WX HK pay = " + req.queryInfo);
        } catch (Exception e) {
            notifyResult(WXPayConstant.RESULT_NOT_INSTALLED);
        }
    }

    @Override
    public final void verifyAuth() {
        // Fails with RESULT_NOT_INSTALLED when wxApi is null, the app is missing or its API level
        // is below the pay threshold.
        if (!checkSupportApi() || !isInstalled()) {
            LogUtil.fi(WXPayConstant.TAG, "WX verify failure");
            notifyResult(WXPayConstant.RESULT_NOT_INSTALLED);
            return;
        }

        try {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            wxApi.sendReq(req);
        } catch (Exception e) {
            LogUtil.fi(WXPayConstant.TAG, "WX verify failure");
            notifyResult(WXPayConstant.RESULT_EXCEPTION);
        }
    }

    @Override
    public final void setCallback(IWXPayCallback callback) {
        // The callback is stored in the process-wide singleton, so every WXPayImpl shares it and
        // it replaces any callback set earlier.
        WXPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public final void clearCallback() {
        WXPayCallbackSingleton.getInstance().setCallback(null);
    }

    /** Reports a failed WeChat verify (errCode) to the registered pay callback. */
    public static void notifyVerifyFailure(int errCode) {
        // Static, so it can report without an instance; only errCode is set, and errStr,
        // transaction and openId stay null.
        WXPayResult result = new WXPayResult();
        result.errCode = errCode;
        LogUtil.fi(WXPayConstant.TAG, "WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }

    /**
     * Delivers only errCode; errStr in the result is left null. Delivery is synchronous on the
     * calling thread, unlike the Alipay channel's main-thread post.
     */
    private void notifyResult(int errCode, String... errStr) {
        final WXPayResult result = new WXPayResult();
        result.errCode = errCode;

        LogUtil.fi(WXPayConstant.TAG, "WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);

        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }
}

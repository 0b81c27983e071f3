/*
 * Implements IWXPayApi on top of the WeChat OpenSDK. registerApp creates and registers the IWXAPI
 * and stores the app id in WXPayCallbackSingleton for the entry activities; unregisterApp releases
 * it. Every other method depends on that api: the support checks return false while it is null,
 * and sign, signNew and enablePayScore first require isPaySupported and a non-empty argument, then
 * send one SDK request. Failures go to dispatchResult with -5 for unmet preconditions and -9999999
 * when sending throws.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.payment.thirdpay.util.WXPackageUtil;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayImpl implements IWXPayApi {
    private Context context;
    /**
     * Null until registerApp succeeds, and null again after unregisterApp.
     */
    private IWXAPI wxApi;

    public WXPayImpl(Context context1) {
        this.context = context1;
    }

    public final void registerApp(String appId) {
        Context context1 = this.context;
        // A null context, or an app id that is null or empty, leaves any previous wxApi and stored
        // app id unchanged.
        if (context1 != null && !TextUtils.isEmpty(appId)) {
            this.wxApi = WXAPIFactory.createWXAPI(context1, appId);
            this.wxApi.registerApp(appId);
            // Storing the id lets the entry activities create their IWXAPI with the same app id.
            WXPayCallbackSingleton.getInstance().setAppId(appId);
            LogHelper.log("WX registerApp = " + appId);
        }
    }

    public final void unregisterApp() {
        if (this.wxApi != null) {
            LogHelper.log("WX unregisterApp");
            this.wxApi.unregisterApp();
            // Clearing the field makes the support checks return false and the send methods report
            // -5.
            this.wxApi = null;
        }
    }

    public final boolean isPaySupported() {
        if (this.wxApi == null) {
            return false;
        } else if (!isWXAppInstalled()) {
            LogHelper.log("WX is not installed");
            WXPackageUtil.validateSignature(this.context);
            return false;
        } else {
            int supportedApi = this.wxApi.getWXAppSupportAPI();
            // The client's reported API level must be at least 570425345; a client reporting
            // 570425344 is rejected.
            if (supportedApi < 570425345) {
                LogHelper.log("WX is not support,current version:" + supportedApi);
                return false;
            }
            return true;
        }
    }

    public final boolean isBusinessViewSupported() {
        if (this.wxApi == null) {
            return false;
        } else if (!isWXAppInstalled()) {
            LogHelper.log("WX is not installed");
            WXPackageUtil.validateSignature(this.context);
            return false;
        } else {
            int supportedApi = this.wxApi.getWXAppSupportAPI();
            // Business views need a higher level, 620889344; the send methods below check
            // isPaySupported, not this method.
            if (supportedApi < 620889344) {
                LogHelper.log("WX is not support,current version:" + supportedApi);
                return false;
            }
            return true;
        }
    }

    public final boolean isWXAppInstalled() {
        if (this.wxApi == null) {
            return false;
        }
        return this.wxApi.isWXAppInstalled();
    }

    public final void sign(String url) {
        // isPaySupported already returns false when WeChat is not installed, so any failing
        // condition here, including an empty url, reports -5 before anything is sent.
        if (!isPaySupported() || !isWXAppInstalled() || TextUtils.isEmpty(url)) {
            LogHelper.log("WX sign failure");
            dispatchResult(-5);
            return;
        }
        try {
            // The url is sent as an OpenWebview request.
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;
            this.wxApi.sendReq(req);
            LogHelper.log("WX sign = " + url);
        } catch (Exception e) {
            LogHelper.log("WX sign failure");
            dispatchResult(-9999999);
        }
    }

    public final void signNew(String preEntrustWebId) {
        if (!isPaySupported() || !isWXAppInstalled() || TextUtils.isEmpty(preEntrustWebId)) {
            LogHelper.log("WX signNew failure");
            dispatchResult(-5);
            return;
        }

        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // The id is passed in queryInfo under the "pre_entrustweb_id" key, with business type
            // 12.
            req.businessType = 12;
            HashMap queryInfo = new HashMap();
            queryInfo.put("pre_entrustweb_id", preEntrustWebId);
            req.queryInfo = queryInfo;
            this.wxApi.sendReq(req);
            LogHelper.doNothing();
        } catch (Exception e) {
            LogHelper.doNothing();
            dispatchResult(-9999999);
        }
    }

    public final void enablePayScore(String query) {
        if (!isPaySupported() || !isWXAppInstalled() || TextUtils.isEmpty(query)) {
            LogHelper.doNothing();
            dispatchResult(-5);
            return;
        }

        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            // The caller's query string is passed through unchanged with the "wxpayScoreEnable"
            // business type.
            req.businessType = "wxpayScoreEnable";
            req.query = query;
            this.wxApi.sendReq(req);
            LogHelper.doNothing();
        } catch (Exception e) {
            LogHelper.doNothing();
            dispatchResult(-9999999);
        }
    }


    /**
     * Builds a WXPayResult that holds only errCode and logs it; errStr stays null, so an unmet
     * precondition logs "errCode = -5 errStr = null".
     */
    private static void dispatchResult(int errCode1) {
        WXPayResult result = new WXPayResult();
        result.errCode = errCode1;
        LogHelper.log("WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance();
        }

    }

}

/*
 * Second IWXPayApi implementation, with the same behaviour as WXPayImpl plus a no-argument
 * constructor. registerApp builds and registers the IWXAPI and saves the app id in
 * WXPayCallbackSingleton. The support checks compare the client's reported API level against fixed
 * thresholds. sign, signNew and enablePayScore send one OpenSDK request only after isPaySupported
 * and a non-empty argument pass; otherwise, or when sending throws, dispatchResult is called with
 * -5 or -9999999.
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

public class WXZFFPayImpl implements IWXPayApi {
    private Context context;
    private IWXAPI wxApi;

    /**
     * Leaves context null, so registerApp returns early, wxApi stays null, every check returns
     * false and every send method reports -5.
     */
    public WXZFFPayImpl() {
    }

    public WXZFFPayImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void registerApp(String appId) {
        // Returns early for a null context or a null or empty id, keeping any earlier wxApi.
        if (null == this.context || TextUtils.isEmpty(appId)) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(this.context, appId);
        wxApi.registerApp(appId);
        WXPayCallbackSingleton.getInstance().setAppId(appId);
        LogHelper.log("WX registerApp = " + appId);
    }

    @Override
    public final void unregisterApp() {
        if (wxApi != null) {
            LogHelper.log("WX unregisterApp");
            wxApi.unregisterApp();
            // After this, isPaySupported returns false until registerApp is called again.
            wxApi = null;
        }
    }

    @Override
    public final boolean isPaySupported() {
        if (null == this.wxApi) {
            return false;
        }
        if (!isWXAppInstalled()) {
            LogHelper.log("WX is not installed");
            // This signature check runs only on the not-installed path.
            WXPackageUtil.validateSignature(this.context);
            return false;
        }
        int supportedApi = wxApi.getWXAppSupportAPI();
        // Reported levels below 570425345 fail; for example, a client reporting 570425344 returns
        // false.
        if (supportedApi < 570425345) {
            LogHelper.log("WX is not support,current version:" + supportedApi);
            return false;
        }
        return true;
    }

    @Override
    public final boolean isBusinessViewSupported() {
        if (null == this.wxApi) {
            return false;
        }
        if (!isWXAppInstalled()) {
            LogHelper.log("WX is not installed");
            WXPackageUtil.validateSignature(this.context);
            return false;
        }
        int supportedApi = wxApi.getWXAppSupportAPI();
        // Uses the stricter 620889344 threshold, which none of the send methods consult.
        if (supportedApi < 620889344) {
            LogHelper.log("WX is not support,current version:" + supportedApi);
            return false;
        }
        return true;
    }

    @Override
    public final boolean isWXAppInstalled() {
        if (null == this.wxApi) {
            return false;
        }
        return wxApi.isWXAppInstalled();
    }

    @Override
    public final void sign(String url) {
        // Any failed condition, including an empty url, reports -5 without calling sendReq.
        if (!isPaySupported() || !isWXAppInstalled() || TextUtils.isEmpty(url)) {
            LogHelper.log("WX sign failure");
            dispatchResult(-5);
            return;
        }
        try {
            OpenWebview.Req req = new OpenWebview.Req();
            req.url = url;
            wxApi.sendReq(req);
            LogHelper.log("WX sign = " + url);
        } catch (Exception e) {
            LogHelper.log("WX sign failure");
            dispatchResult(-9999999);
        }
    }

    @Override
    public final void signNew(String preEntrustWebId) {
        if (!isPaySupported() || !isWXAppInstalled() || TextUtils.isEmpty(preEntrustWebId)) {
            LogHelper.log("WX signNew failure");
            dispatchResult(-5);
            return;
        }
        try {
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            // Sends business type 12 with the id under "pre_entrustweb_id".
            req.businessType = 12;
            HashMap queryInfo = new HashMap();
            queryInfo.put("pre_entrustweb_id", preEntrustWebId);
            req.queryInfo = queryInfo;
            wxApi.sendReq(req);
            LogHelper.doNothing();
        } catch (Exception e) {
            LogHelper.doNothing();
            dispatchResult(-9999999);
        }
    }

    @Override
    public final void enablePayScore(String query) {
        if (!isPaySupported() || !isWXAppInstalled() || TextUtils.isEmpty(query)) {
            LogHelper.doNothing();
            dispatchResult(-5);
            return;
        }
        try {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            // The query is forwarded unchanged under the "wxpayScoreEnable" business type.
            req.businessType = "wxpayScoreEnable";
            req.query = query;
            wxApi.sendReq(req);
            LogHelper.doNothing();
        } catch (Exception e) {
            LogHelper.doNothing();
            dispatchResult(-9999999);
        }
    }

    /**
     * Logs a result carrying only the code; errStr stays null and shows as "null" in the message.
     */
    private static void dispatchResult(int errCode) {
        WXPayResult result = new WXPayResult();
        result.errCode = errCode;
        LogHelper.log("WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance();
        }
    }
}

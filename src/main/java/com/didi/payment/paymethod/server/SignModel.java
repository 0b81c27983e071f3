/*
 * Turns sign-related calls into request parameter maps and sends them through a SignService proxy
 * bound to one base URL. Each request starts from the shared base params and then adds only the
 * fields that are set: null or empty strings and non-positive action types are left out. The
 * caller's callback is handed straight to the service, so replies reach it unchanged.
 */
package com.didi.payment.paymethod.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

public class SignModel implements ISignModel {
    private Context context;
    private SignService service;

    /**
     * A non-empty roaming wallet URL wins. Otherwise the kf.pay.sign.host system property, or its
     * built-in default, is used. The URL is chosen once, so a later change needs a new model.
     */
    public SignModel(Context context) {
        this.context = context;
        String remoteUrl = RoamingUtil.getRoamingWalletUrl(context);
        String baseUrl =  System.getProperty("kf.pay.sign.host", "https://service.example");
        if (!TextUtils.isEmpty(remoteUrl)) {
            baseUrl = remoteUrl;
        }
        this.service = new RpcServiceFactory(context).a(SignService.class, baseUrl);
    }

    /**
     * Every request starts from these base params before it adds its own keys.
     */
    private HashMap<String, Object> buildBaseParams() {
        return PayBaseParamUtil.getBaseParams(context);
    }

    @Override
    public final void sign(int channelId, int bindType, String appId, String returnUrl, String signScene, final RpcService.Callback<SignResult> cb) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("bind_type", bindType);
        params.put("channel_id", channelId);
        // A null or empty signScene omits sign_scene. The presenter passes null for signScene,
        // appId and returnUrl, so its requests carry only bind_type and channel_id on top of the
        // base params.
        if (!TextUtils.isEmpty(signScene)) {
            params.put("sign_scene", signScene);
        }
        if (!TextUtils.isEmpty(appId)) {
            params.put("sign_channel_appid", appId);
        }
        if (!TextUtils.isEmpty(returnUrl)) {
            params.put("return_url", returnUrl);
        }
        service.sign(params, cb);
    }

    @Override
    public final void cancelSign(int channelId, int actionType, String signScene, final RpcService.Callback<SignCancelResult> cb) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("channel_id", channelId);
        // A value of 0 or less leaves action_type out, so 0 acts as "not set"; for example,
        // actionType 2 adds action_type=2.
        if(actionType > 0) {
            params.put("action_type", actionType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            params.put("sign_scene", signScene);
        }
        service.cancelSign(params, cb);
    }

    @Override
    public final void pollSignStatus(int channelId, int times, int actionType, String signScene, final RpcService.Callback<SignStatus> cb) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("channel_id", channelId);
        // The times argument is sent under the key polling_times.
        params.put("polling_times", times);
        if(actionType > 0) {
            params.put("action_type", actionType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            params.put("sign_scene", signScene);
        }
        service.pollSignStatus(params, cb);
    }

    @Override
    public final void getCreditPayInfo(final RpcService.Callback<SignStatus> cb) {
        HashMap<String, Object> params = buildBaseParams();
        // Sends only the base params, with no request-specific keys.
        service.getDidiCreditPayInfo(params, cb);
    }
}

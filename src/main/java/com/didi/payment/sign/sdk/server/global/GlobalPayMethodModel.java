/*
 * Builds one GlobalRpcService in the constructor and uses it for every sign call. Each call starts
 * from the map returned by PayBaseParamUtil.getBaseParams and adds the fields of its request
 * object. It then passes that map and the caller's callback to the matching service method, so
 * results arrive only through the callback. The base URL is chosen once, in the constructor, so a
 * roaming URL that appears later takes effect only in a model created after it.
 */
package com.didi.payment.sign.sdk.server.global;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.sign.sdk.server.global.request.SignCancelReq;
import com.didi.payment.sign.sdk.server.global.request.SignPollingQueryReq;
import com.didi.payment.sign.sdk.server.global.request.SignReq;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didi.payment.sign.sdk.server.global.response.SignPollingQueryResp;
import com.didi.payment.sign.sdk.server.global.response.SignResultResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/**
 * Sends the global sign calls through GlobalRpcService, each on top of the shared base params.
 */
public class GlobalPayMethodModel implements IGlobalPayMethodModel {
    private final Context context;
    private final GlobalRpcService service;

    public GlobalPayMethodModel(Context context) {
        this.context = context;
        // A non-empty roaming host replaces the default base URL, as in the China sign model.
        String remoteUrl = RoamingUtil.getRoamingWalletUrl(context);
        String baseUrl = "https://service.example";
        if (!TextUtils.isEmpty(remoteUrl)) {
            baseUrl = remoteUrl;
        }
        this.service = new RpcServiceFactory(context).a(GlobalRpcService.class, baseUrl);
    }

    @Override
    public void requestSign(SignReq req, RpcService.Callback<SignResultResp> callback) {
        // Request keys are put after the base params, so channel_id or bind_type replaces any base
        // entry with the same name.
        HashMap<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put("channel_id", req.channelId);
        params.put("bind_type", req.bindType);
        service.sign(params, callback);
    }

    @Override
    public void querySignPolling(SignPollingQueryReq req, RpcService.Callback<SignPollingQueryResp> callback) {
        HashMap<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put("channel_id", req.channelId);
        params.put("polling_type", req.pollingType);
        service.pollSignStatus(params, callback);
    }

    @Override
    public void cancelSign(SignCancelReq req, RpcService.Callback<SignCancelResp> callback) {
        HashMap<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put("channel_id", req.channelId);
        service.cancelSign(params, callback);
    }
}

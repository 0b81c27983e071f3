/*
 * Builds query-parameter maps for the sign endpoints and sends them through one SignService RPC
 * proxy. The constructor resolves the base URL once, falling back to a fixed host when the roaming
 * wallet URL is empty. Every request then shares that proxy. Each call starts from
 * PayBaseParamUtil's common HTTP params and adds its own keys.
 */
package com.didi.payment.sign.sdk.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.sign.sdk.server.bean.SignCancelResult;
import com.didi.payment.sign.sdk.server.bean.SignResult;
import com.didi.payment.sign.sdk.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

public class SignModel implements ISignModel {
    private SignService service;

    private Context context;

    public SignModel(Context context) {
        this.context = context;

        String baseUrl = RoamingUtil.getRoamingWalletUrl(context);

        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://pay.example";
        }

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);

        service = rpcServiceFactory.newRpcService(SignService.class, baseUrl);
    }

    private HashMap<String, Object> getCommonParams() {
        return PayBaseParamUtil.getHttpBaseParams(context);
    }

    @Override
    public final void sign(int channelId, int bindType, String appId, String returnUrl, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = getCommonParams();
        params.put("bind_type", bindType);
        params.put("channel_id", channelId);

        // Empty or null appId and returnUrl are left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(appId)) {
            params.put("sign_channel_appid", appId);
        }

        if (!TextUtils.isEmpty(returnUrl)) {
            params.put("return_url", returnUrl);
        }

        // Only channel 194 gets sign_scene=1; cancelSign and pollSignStatus repeat the same rule.
        if (channelId == 194) {
            params.put("sign_scene", 1);
        }

        service.sign(params, callback);
    }

    @Override
    public final void cancelSign(int channelId, int bindType, RpcService.Callback<SignCancelResult> callback) {
        HashMap<String, Object> params = getCommonParams();
        params.put("channel_id", channelId);

        if (channelId == 194) {
            params.put("sign_scene", 1);
        }
        
        service.cancelSign(params, callback);
    }

    @Override
    public final void pollSignStatus(int channelId, int pollingTimes, int actionType, RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = getCommonParams();
        params.put("channel_id", channelId);
        params.put("polling_times", pollingTimes);

        // action_type is sent only when it is positive, so 0 or a negative value leaves it out.
        if (actionType > 0) {
            params.put("action_type", actionType);
        }

        if (channelId == 194) {
            params.put("sign_scene", 1);
        }

        service.pollSignStatus(params, callback);
    }
}

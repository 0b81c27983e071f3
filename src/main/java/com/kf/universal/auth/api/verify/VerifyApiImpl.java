/*
 * Implements the verification calls by building a parameter map for each request and handing it to
 * one of two RPC proxies created from VerifyService. The pay proxy serves the channel list, bind
 * and identity calls, and the common proxy serves the code-to-unionid exchange. Base parameters
 * from PayBaseParamUtil are merged flat into the map for the channel list but nested under
 * publicParam for bind and verify. Results reach the caller only through the callback passed in,
 * which the proxy invokes.
 */
package com.kf.universal.auth.api.verify;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.kf.universal.auth.api.verify.bean.BindUrlBean;
import com.kf.universal.auth.api.verify.bean.IdentityBean;
import com.kf.universal.auth.api.verify.bean.UnionIdBean;
import com.kf.universal.auth.api.verify.bean.VerifyBean;
import com.kf.universal.base.utils.PayBaseParamUtil;

import java.util.HashMap;

public class VerifyApiImpl implements IVerifyApi {

    private Context context;
    public VerifyService payService;
    public VerifyService commonService;

    public VerifyApiImpl(Context context) {
        this.context = context;
        String host = System.getProperty("kf.pay.verify.host"); // both services on one host when set
        // When the property is set, the pay proxy uses that host plus the
        // /web_wallet/passenger/pay prefix while the common proxy uses the bare host, so the
        // endpoint paths declared in VerifyService are appended to different bases.
        payService = new RpcServiceFactory(context).newRpcService(VerifyService.class, (host != null ? host : "https://pay.service.example") + "/web_wallet/passenger/pay");
        commonService = new RpcServiceFactory(context).newRpcService(VerifyService.class, host != null ? host : "https://common.service.example");
    }

    /**
     * Supplies the shared base parameters for this context; callers either add their own keys to
     * the returned map or nest it as a single value.
     */
    private HashMap<String, Object> buildPublicParams() {
        return PayBaseParamUtil.getBaseParams(context);
    }

    /**
     * 渠道列表信息
     */
    @Override
    public final void getChannelList(String orderId, String token, int productId, boolean isDowngrade, int accountType, RpcService.Callback<VerifyBean> callback) {
        // Here the base parameters sit at the top level beside token, product id and order id,
        // unlike the bind and verify calls, which nest them.
        HashMap<String, Object> params = buildPublicParams();
        params.put("token", token);
        params.put("unifiedProductId", String.valueOf(productId));
        params.put("appSource", orderId);
        payService.requestChannelList(params, callback);
    }

    /**
     * 鉴权bindurl
     */
    @Override
    public final void getChannelBindUrl(int channelId, String token, RpcService.Callback<BindUrlBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("channel_id", String.valueOf(channelId));
        // The base parameters travel as one nested value under publicParam rather than being
        // merged with token and channel_id.
        params.put("publicParam", buildPublicParams());
        payService.requestChannelBindUrl(params, callback);
    }

    /**
     * 鉴权验证
     */
    @Override
    public final void verifyIdentity(int channelId, String token, int productId, int type, String code, RpcService.Callback<IdentityBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("channel_id", String.valueOf(channelId));
        params.put("unifiedProductId", String.valueOf(productId));
        // type picks the parameter name for code: 1 sends open_id, 2 sends auth_code, 3 sends
        // open_key. Any other type leaves codeKey empty, so neither op_type nor the code is sent.
        // Example: type 2 with code "x9" adds op_type "2" and auth_code "x9".
        String codeKey = "";
        switch (type) {
            case 1: {
                codeKey = "open_id";
                break;
            }
            case 2: {
                codeKey = "auth_code";
                break;
            }
            case 3: {
                codeKey = "open_key";
                break;
            }
            default: {
                break;
            }
        }
        if (!TextUtils.isEmpty(codeKey)) {
            params.put("op_type", String.valueOf(type));
            // 不同渠道，该参数不同
            params.put(codeKey, code);
        }
        params.put("publicParam", buildPublicParams());
        payService.requestIdentityVerify(params, callback);
    }

    // 通过code换unionid
    @Override
    public final void getUnionId(String appId, String code, RpcService.Callback<UnionIdBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // 固定传weixin_mini
        params.put("source", "weixin_mini");
        // 调用方标识，固定传pay_verify
        params.put("caller", "pay_verify");
        // 微信公众号或者小程序的id
        params.put("app_id", appId);
        // Goes through the common proxy, so it uses that base URL rather than the pay prefix.
        commonService.code2unionid(params, callback);
    }

}

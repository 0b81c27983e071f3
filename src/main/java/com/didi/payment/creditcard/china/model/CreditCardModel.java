/*
 * Sends the card-binding requests: polling, signing, public-key lookup, sign-rule config and
 * session creation. Each call starts from the common HTTP base params, adds the channelId fixed at
 * construction and its own fields, then passes the map and the caller's callback to the
 * CreditCardService proxy, whose annotations deliver results on the main thread. The model keeps
 * no flow state: session ids, poll counts and encrypted blobs all come from the caller.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class CreditCardModel {

    private CreditCardService service;

    private Context context;

    private int channelId;

    /**
     * One RPC proxy per model, bound to the given base url; every endpoint path is resolved
     * against it.
     */
    public CreditCardModel(Context context, String url, int channelId) {
        this.context = context;
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        this.service = rpcServiceFactory.newRpcService(CreditCardService.class, url);
        this.channelId = channelId;
    }

    /**
     * Each request adds its own keys on top of these common parameters.
     */
    private HashMap<String, Object> baseParams() {
        return PayBaseParamUtil.getHttpBaseParams(context);
    }

    /**
     * 首次轮询
     */
    public final void poll(RpcService.Callback<PollResult> callback) {
        // The first poll has no second-verification session and counts as attempt 1.
        poll(null, 1, callback);
    }

    /**
     * 二次验证轮询
     *
     * @param sessionId    会话ID（用于二次验证）
     * @param pollingTimes 轮询次数
     */
    public final void poll(String sessionId, int pollingTimes, RpcService.Callback<PollResult> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", channelId);

        //二次验证会话
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }
        //轮询次数
        params.put("polling_times", String.valueOf(pollingTimes));

        this.service.doPollingQuery(params, callback);
    }

    /**
     * 开始签约（绑卡）
     *
     * @param bindType          绑卡类型
     * @param bankcardInfo      银行卡号，加密
     * @param riskInfo          风控信息，加密
     * @param encryptedKey      加密后的密钥
     * @param sessionId         二次验证会话ID
     * @param cardOrg           卡片所属组织
     * @param cardType          卡片类型
     */
    public final void sign(int bindType, String bankcardInfo, String riskInfo, String encryptedKey, String sessionId, int cardOrg, int cardType,
                     RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", channelId);
        params.put("bind_type", String.valueOf(bindType));
        params.put("risk_info", riskInfo);//风控信息（加密）
        params.put("encrypt_key", encryptedKey);//密钥（加密）
        // The city comes from the stored trip_city_id value, the same source querySignConfig uses.
        params.put("fcityid", PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        // Optional fields are omitted rather than sent empty: text only when non-empty, card_org
        // and card_type only when above zero, so 0 means "not sent".
        if (!TextUtils.isEmpty(bankcardInfo)) {
            params.put("bankcard_info", bankcardInfo);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }

        if (cardOrg > 0) {
            params.put("card_org", cardOrg);
        }

        if (cardType > 0) {
            params.put("card_type", cardType);
        }

        this.service.doSign(params, callback);
    }

    /**
     * 查询 channelId 对应的公钥
     */
    public final void queryPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> params = baseParams();
        // This endpoint takes channel_id wrapped in a JSON string under "param", not as a
        // top-level key. If the put fails, "{}" is sent.
        JSONObject objectValue = new JSONObject();
        try {
            objectValue.put("channel_id", channelId);
        } catch (Exception e) {
            //Do nothing
        }
        params.put("param", objectValue.toString());

        this.service.queryPublicKey(params, callback);
    }

    /**
     * 查询签约规则配置
     */
    public final void querySignConfig(RpcService.Callback<SignConfig> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", channelId);
        params.put("fcityid", PayBaseParamUtil.getStringParam(context, "trip_city_id"));

        this.service.querySignConfig(params, callback);
    }

    /**
     * 获取新session
     */
    public final void createMpgsSession(RpcService.Callback<MpgsSessionResp> callback) {
        // Needs only the base params and channel_id; the returned session is handed to the
        // callback untouched.
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", channelId);

        this.service.createMpgsSession(params, callback);
    }
}

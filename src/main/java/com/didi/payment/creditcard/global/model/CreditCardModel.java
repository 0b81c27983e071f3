package com.didi.payment.creditcard.global.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.CreditCardService;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Global card binding calls (the same withhold service as the China flow, on the global host):
 * bind rules, channel key, bind, OCR check, bind polling, card removal.
 */
public class CreditCardModel {

    private final Context context;
    private final CreditCardService service;

    public CreditCardModel(Context context) {
        this.context = context;
        this.service = new RpcServiceFactory(context).newRpcService(CreditCardService.class,
                Server.getServerHost(context, 2));
    }

    private HashMap<String, Object> baseParams() {
        return PayBaseParamUtil.getHttpBaseParams(context);
    }

    public void getPublicKey(int channelId, RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> params = baseParams();
        JSONObject param = new JSONObject();
        try {
            param.put("channel_id", channelId);
        } catch (Exception e) {
            // a plain int never fails here
        }
        params.put("param", param.toString());
        service.queryPublicKey(params, callback);
    }

    /**
     * @param cardInfo  card data, encrypted
     * @param riskInfo  risk data, encrypted
     * @param encryptKey the session key wrapped with the public key
     * @param cardOrg   card organization from the BIN rule
     * @param cardType  card type (chosen credit/debit, else from the BIN rule)
     */
    public void signCard(String cardInfo, String riskInfo, String encryptKey, int cardOrg, int cardType,
                         int bindType, String vendorType, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", 150);
        params.put("bind_type", String.valueOf(bindType));
        params.put("bankcard_info", cardInfo);
        params.put("risk_info", riskInfo);
        params.put("encrypt_key", encryptKey);
        if (cardOrg > 0) {
            params.put("card_org", cardOrg);
        }
        if (cardType > 0) {
            params.put("card_type", cardType);
        }
        if (!TextUtils.isEmpty(vendorType)) {
            params.put("vendor_type", vendorType);
        }
        service.doSign(params, callback);
    }

    public void verifyOcr(String riskInfo, String encryptKey, RpcService.Callback<OCRVerifyInfo> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", 150);
        params.put("risk_info", riskInfo);
        params.put("encrypt_key", encryptKey);
        service.verifyOcr(params, callback);
    }

    public void querySignStatus(int channelId, String cardIndex, int pollingTimes, RpcService.Callback<PollResult> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", channelId);
        if (!TextUtils.isEmpty(cardIndex)) {
            params.put("card_index", cardIndex);
        }
        params.put("polling_times", String.valueOf(pollingTimes));
        service.doPollingQuery(params, callback);
    }

    /** The bind rules of the global card channel (validator, black-card rule, OCR switches, vendor). */
    public void getBindCardInfo(RpcService.Callback<SignConfig> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", 150);
        service.querySignConfig(params, callback);
    }

    public void checkCancelSign(String cardIndex, RpcService.Callback<SignCancelCheckResult> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", 150);
        params.put("card_index", cardIndex);
        service.checkCancelSign(params, callback);
    }

    public void cancelSign(String cardIndex, RpcService.Callback<SignCancelResp> callback) {
        HashMap<String, Object> params = baseParams();
        params.put("channel_id", 150);
        params.put("card_index", cardIndex);
        service.cancelSign(params, callback);
    }
}

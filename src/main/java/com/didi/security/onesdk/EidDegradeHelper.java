/*
 * Requests a risk configuration from the server and ends the SDK flow based on the reply.
 * initRiskGodConfig shows a loading dialog and builds the endpoint through buildUrl and
 * baseUrlOrDefault. It then sends the GuideParam from buildGuideParam as a map, and the reply goes
 * to the callback from newInitCallback. That callback dismisses the dialog first on success and on
 * failure, then reports the outcome through OneSdkManager.exitAndCallbackBiz.
 */
package com.didi.security.onesdk;

import android.text.TextUtils;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.OneSdkBusiness;
import com.didi.safety.onesdk.business.model.GuideParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.ocr.eid.model.EidGuideParamDataJson;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EidDegradeHelper {
    public static void initRiskGodConfig(OneSdkParam param) {
        final DiSafetyLoading loading = new DiSafetyLoading(OneSdkManager.getApplicationContext());
        loading.setMessage(OneSdkManager.getString(R.string.safety_onesdk_toast_in_loading));
        loading.show();
        OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext()).newRpcService(OneSdkService.class,
                buildUrl(param.host, "sec/risk-gateway/common/risk_god_init_config_sdk" +
                        "?apiVersion=1.0.0"));
        service.init(JsonUtils.convertToMap(buildGuideParam(param)), null, newInitCallback(loading));
    }

    private static GuideParam buildGuideParam(OneSdkParam param) {
        GuideParam guideParam = new GuideParam();
        guideParam.bizCode = param.bizCode;
        guideParam.oneId = param.oneId;
        guideParam.token = param.token;
        GuideParam.DataJson dataJson;
        // A card list containing exactly "EID_S1" switches the payload to EidGuideParamDataJson.
        // This check is case-sensitive, unlike the equalsIgnoreCase match on the reply.
        if (param.cardArray.contains("EID_S1")) {
            dataJson = new EidGuideParamDataJson();
        } else {
            dataJson = new GuideParam.DataJson();
        }
        dataJson.cardArray = new LinkedList<>(param.cardArray);
        guideParam.dataJson = GsonUtils.toJson(dataJson, true);
        return guideParam;
    }

    private static String baseUrlOrDefault(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            if ('/' == baseUrl.charAt(baseUrl.length() - 1)) {
                return baseUrl;
            } else {
                return baseUrl + "/";
            }
        }
        return "https://security-gateway.example/";
    }

    private static String buildUrl(String baseUrl, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if ('/' != path.charAt(0)) {
            return baseUrlOrDefault(baseUrl) + path;
        } else {
            return baseUrlOrDefault(baseUrl) + path.substring(1);
        }
    }

    private static RpcService.Callback<String> newInitCallback(
            final DiSafetyLoading loading) {
        return new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                loading.dismiss();
                JSONObject jsData;
                try {
                    // A reply that is not JSON, or has no data or no result object, ends the flow
                    // with PARSE_JSON_EXCEPTION.
                    jsData = new JSONObject(result).optJSONObject("data");
                    if (jsData == null) {
                        OneSdkManager.exitAndCallbackBiz(OneSdkError.PARSE_JSON_EXCEPTION, null);
                        return;
                    }

                    // optInt gives 0 when code is absent, so a missing code passes only if
                    // SUCCESS.code is 0.
                    int errno = jsData.optInt("code");
                    if (OneSdkError.SUCCESS.code != errno) {
                        String errmsg = jsData.optString("message");
                        OneSdkManager.exitAndCallbackBiz(new OneSdkError(errno, errmsg), null);
                        return;
                    }

                    JSONObject jsResult = jsData.optJSONObject("result");
                    if (jsResult == null) {
                        OneSdkManager.exitAndCallbackBiz(OneSdkError.PARSE_JSON_EXCEPTION, null);
                        return;
                    }

                    // Collect card names up to EID_S1; once EID_S1 is found its backup cards are used instead
                    List<String> cardArray = null;
                    // Example: cards A and B give [A, B]. Cards A then EID_S1 with backup C give
                    // [C], dropping A. An empty card list leaves cardArray null for
                    // convertDegradeCards.
                    for (GuideResponseResult.Card card : GsonUtils.fromJson(jsResult.toString(),
                            GuideResponseResult.class).cards) {
                        if ("EID_S1".equalsIgnoreCase(card.cardName)) {
                            cardArray = card.backupCard;
                            break;
                        }
                        if (cardArray == null) {
                            cardArray = new LinkedList<>();
                        }

                        cardArray.add(card.cardName);
                    }

                    JSONObject jsAlert = OneSdkBusiness.convertDegradeCards(cardArray);
                    // Even the success path ends the flow, reporting DEGRADE with the converted
                    // cards as payload.
                    OneSdkManager.exitAndCallbackBiz(OneSdkError.DEGRADE, jsAlert);
                } catch (JSONException e) {
                    OneSdkManager.exitAndCallbackBiz(OneSdkError.PARSE_JSON_EXCEPTION, null);
                }
            }

            @Override
            public void onFailure(IOException e) {
                loading.dismiss();
                OneSdkManager.exitAndCallbackBiz(OneSdkError.NET_EXCEPTION, null);
            }
        };
    }
}

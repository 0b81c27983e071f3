/*
 * Handles the init RPC's response. It hides the loading dialog, reports timing and code to Omega,
 * and lets the strategy intercept. It accepts only success codes, parses the data through the
 * strategy into a GuideResponseResult, stores that on the business and the strategy, and asks the
 * detect process to start at the first card. Most failures are tracked through the strategy's
 * onTrackInitTask, and all of them end in business.exitWithError; network errors arrive in
 * onFailure.
 */
package com.didi.safety.onesdk.business;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class InitResultCallback implements RpcService.Callback<String> {

    private final OneSdkBusiness business;
    /**
     * Set by the first onSuccess call; any later onSuccess returns at once, so the response is
     * handled only once, while onFailure does not read it.
     */
    private boolean finished;
    private final DiSafetyLoading loading;
    private final long startTime;

    public InitResultCallback(OneSdkBusiness business, DiSafetyLoading loading, long startTime) {
        this.business = business;
        this.loading = loading;
        this.startTime = startTime;
        finished = false;
    }

    @Override
    public void onSuccess(String body) {
        if (finished) {
            return;
        }
        finished = true;
        loading.hide();
        JSONObject data;
        int code;
        JSONObject initData;
        BaseInnerResult initResult;
        try {
            // The payload sits under "data"; a body without it is tracked and ended as a parse
            // error before any Omega event is sent.
            data = new JSONObject(body).optJSONObject("data");
            if (data == null) {
                business.strategy.onTrackInitTask(business.newBuryPoint(), new BuryPointMethodParams().setCode(OneSdkError.PARSE_JSON_EXCEPTION.code).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                business.exitWithError(OneSdkError.PARSE_JSON_EXCEPTION, null);
                return;
            }
            code = data.optInt("code");

            HashMap<String, Object> omegaParams = new HashMap<>();
            // take_time is whole seconds by long division, so a 2500 ms request reports 2.
            omegaParams.put("take_time", (System.currentTimeMillis() - startTime) / 1000);
            omegaParams.put("code", code);
            // ocr多种卡片情况需另行处理
            if (business.param != null && business.param.bizType == BIZ_TYPE.TYPE_OCR && business.param.cardArray != null) {
                for (int i = 0; i < business.param.cardArray.size(); i++) {
                    omegaParams.put("ocr_type", business.param.cardArray.get(i));
                    Omega.trackEvent("pub_sstg_onesdk_init_st", OneSdkManager.initOmegaParam(omegaParams));
                }
            } else {
                Omega.trackEvent("pub_sstg_onesdk_init_st", OneSdkManager.initOmegaParam(omegaParams));
            }

            // A strategy returning true takes over the rest of the flow; nothing is tracked or
            // exited here.
            if (business.strategy.interceptInitResponse(code, data, startTime, System.currentTimeMillis())) {
                return;
            }

            // Only 100000 counts as success, except that GLOBAL_FACE also accepts 100006 and
            // 100008: GLOBAL_FACE with 100006 passes, while TYPE_FACE with 100006 exits with an
            // error carrying the server's message.
            if ((BIZ_TYPE.TYPE_GLOBAL_FACE != business.param.bizType || code != 100006 && code != 100008)
                    && code != 100000) {
                business.strategy.onTrackInitTask(business.newBuryPoint(), new BuryPointMethodParams().setCode(code).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                String message = data.optString("message");
                OneSdkError error = new OneSdkError(code, message);
                business.exitWithError(error, null);
                return;
            }

            // The strategy picks which JSON object holds the init result, and Gson maps it to the
            // strategy's result type; a null object leaves initResult null.
            initData = business.strategy.getFinalInitResult(data);
            if (initData != null) {
                initResult = (BaseInnerResult) GsonUtils.fromJson(initData.toString(), business.strategy.getInitResponseResultType());
            } else {
                initResult = null;
            }
        } catch (Throwable e) {
            // Anything thrown while parsing lands here: JSONException maps to PARSE_JSON_EXCEPTION
            // and every other throwable to UNKNOWN_EXCEPTION, with the exception text in the
            // tracked message.
            OneSdkError error;
            if (e instanceof JSONException) {
                error = OneSdkError.PARSE_JSON_EXCEPTION;
            } else {
                error = OneSdkError.UNKNOWN_EXCEPTION;
            }
            business.strategy.onTrackInitTask(business.newBuryPoint(), new BuryPointMethodParams().setCode(error.code).setMessage(String.valueOf(e)).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
            business.exitWithError(error, null);
            return;
        }

        try {
            business.guideResponse = initResult != null ? business.strategy.convertInitResponseResult(initResult) : null;
            BuryPoint buryPoint = business.newBuryPoint();
            // Tracking comes before the null check, so the raw init data and the card list, or
            // null, are recorded even when conversion fails.
            business.strategy.onTrackInitTask(buryPoint, new BuryPointMethodParams().setCode(code).setResult(initData).setCards(business.guideResponse != null ? business.guideResponse.cards : null).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
            if (business.guideResponse == null) {
                business.exitWithError(OneSdkError.PARSE_JSON_EXCEPTION, null);
                return;
            }

            // Business and strategy now share one result object; OneSdkBusiness.getThemeColor
            // bounds-checks business.guideResponse but reads strategy.initResult, relying on this
            // assignment.
            business.strategy.initResult = business.guideResponse;

            // Without a registered detect process the session ends with STATE_EXCEPTION instead of
            // calling notifyGuide.
            if (OneSdkManager.getDetectProcess() == null) {
                business.exitWithError(OneSdkError.STATE_EXCEPTION, null);
                return;
            }
            if (business.strategy.interceptBeforeGuide(code, data, startTime, System.currentTimeMillis())) {
                return;
            }
            OneSdkManager.getDetectProcess().notifyGuide(0);
        } catch (Throwable e) {
            business.exitWithError(OneSdkError.UNKNOWN_EXCEPTION, null);
        }
    }

    @Override
    public void onFailure(IOException e) {
        // Network errors track NET_EXCEPTION with the IOException text and end the session.
        if (loading != null) {
            loading.hide();
        }
        business.strategy.onTrackInitTask(business.newBuryPoint(), new BuryPointMethodParams().setCode(OneSdkError.NET_EXCEPTION.code).setMessage(String.valueOf(e)).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
        business.exitWithError(OneSdkError.NET_EXCEPTION, null);
    }
}

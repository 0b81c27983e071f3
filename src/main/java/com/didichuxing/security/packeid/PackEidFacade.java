/*
 * Singleton that drives electronic-certificate detection. startEidDetect stores the caller's
 * parameters and records an SDK-enter event. It then shows a loading indicator and posts a guide
 * request built from those parameters. The response is unpacked from its data and result objects
 * into an EidGuideResult, which decides whether the guide activity or the detect activity is
 * started. Every failure path hides the loading indicator and reports to
 * PackEidEntrance.packEidCallback with null content, so that callback must be set before
 * startEidDetect runs. The stored param and the shared viewColor are read back through the
 * getters, and applyStyleColors may overwrite viewColor with a fixed palette or with the server's
 * colours.
 */
package com.didichuxing.security.packeid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部适用电子证使用的门面类
 */
public class PackEidFacade {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile PackEidFacade instance;

    public PackEidParam param;

    /**
     * Starts as an empty ViewColor and is filled in or replaced only by applyStyleColors.
     */
    public EidGuideResult.ViewColor viewColor = new EidGuideResult.ViewColor();

    /**
     * 单例模式获取接口实现类
     */
    public static PackEidFacade getInstance() {
        if (instance == null) {
            synchronized (PackEidFacade.class) {
                if (instance == null) {
                    instance = new PackEidFacade();
                }
            }
        }
        return instance;
    }


    public PackEidParam getPackEidParam() {
        return param;
    }

    public EidGuideResult.ViewColor getViewColor() {
        return viewColor;
    }


    /**
     * 开始电子证检测
     */
    public void startEidDetect(PackEidParam param) {

        // Must be assigned before createBuryPoint, because every tracking call reads param.
        this.param = param;

        // 统计 sdk 开始调用
        final BuryPoint buryPoint = createBuryPoint();
        buryPoint.trackSdkEnter(OneSdkError.SUCCESS.code);

        final DiSafetyLoading loading = new DiSafetyLoading(OneSdkManager.getApplicationContext());
        loading.setDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
        loading.setMessage(OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_toast_in_loading));
        loading.show();

        //获取rpcService
        RpcServiceFactory rpcFactory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
        OneSdkService oneSdkService = rpcFactory.newRpcService(OneSdkService.class, OneSdkManager.getUrl("sec/risk-gateway/common/dd_eid_guide_v2?apiVersion=1.0.0"));

        //组织参数
        EidGuideParam guideParam = new EidGuideParam();
        guideParam.bizCode = this.param.bizCode;
        guideParam.oneId = this.param.oneId;
        guideParam.token = this.param.token;
        EidGuideParam.DataJson dataJson = new EidGuideParam.DataJson();
        dataJson.cardArray = new LinkedList<>();
        // A secBizCode of 0 means the field is left unset in the request data.
        if(this.param.secBizCode != 0){
            dataJson.secBizCode = this.param.secBizCode;
        }
        // The card list goes out empty. dataJson travels as a JSON string inside guideParam, and
        // the whole object is then flattened into the request map.
        guideParam.dataJson = GsonUtils.toJson(dataJson, true);
        Map<String, Object> params = JsonUtils.convertToMap(guideParam);

        // Captured once, so that every tracking call below measures from the moment the request
        // was sent.
        final long startTime = System.currentTimeMillis();
        oneSdkService.initWithWsgEnv(params, null, new RpcService.Callback<String>() {

            // Ensures that only the first delivery to onSuccess is processed and any repeat is
            // dropped.
            private boolean responded = false;

            @Override
            public final void onSuccess(String value) {
                if (responded) {
                    return;
                }
                responded = true;
                loading.hide();
                EidGuideResult guideResponseResult = new EidGuideResult();

                try {
                    // The expected shape is an outer object whose data object holds code and
                    // message, and on success a result object.
                    JSONObject responseJsonObject =  new JSONObject(value);
                    JSONObject resultObject = responseJsonObject.optJSONObject("data");
                    // A missing data object is treated as a parse failure and is tracked before
                    // the callback runs.
                    if(resultObject == null){
                        onTrackInitTask(createBuryPoint(), new BuryPointMethodParams().setCode(OneSdkError.PARSE_JSON_EXCEPTION.code)
                                .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                        PackEidEntrance.packEidCallback.onResult(OneSdkError.PARSE_JSON_EXCEPTION, null);
                        return;
                    }
                    int responseCode = resultObject.optInt("code");
                    //检查是否请求成功
                    if (OneSdkError.SUCCESS.code != responseCode) {
                        String responseMessage = resultObject.optString("message");
                        onTrackInitTask(createBuryPoint(), new BuryPointMethodParams().setCode(responseCode)
                                .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                        PackEidEntrance.packEidCallback.onResult(new OneSdkError(responseCode, responseMessage), null);
                        return;
                    }
                    JSONObject resultData = resultObject.optJSONObject("result");
                    if(resultData != null){
                        // Colours are applied only when the parsed result carries a viewColor.
                        guideResponseResult = GsonUtils.fromJson(resultData.toString(), EidGuideResult.class);
                        if (guideResponseResult != null && guideResponseResult.viewColor != null) {
                            applyStyleColors(PackEidFacade.this, guideResponseResult.viewColor);
                        }
                        onTrackInitTask(createBuryPoint(), new BuryPointMethodParams().setCode(OneSdkError.SUCCESS.code)
                                .setResult(resultData).setCards(null).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                        // NFC support is probed and tracked only after a successful parse.
                        boolean haveNfc = NfcUtil.isSupportNfc(OneSdkManager.getApplicationContext());
                        createBuryPoint().trackEidHaveNfc(haveNfc);
                    }else{
                        // A success code with no result object is reported as a parse error.
                        PackEidEntrance.packEidCallback.onResult(OneSdkError.PARSE_JSON_EXCEPTION, null);
                        return;
                    }
                }catch(Throwable e){
                    OneSdkError oneSdkError;
                    // JSONException maps to PARSE_JSON_EXCEPTION and any other throwable maps to
                    // UNKNOWN_EXCEPTION. The throwable's text is recorded as the tracking message.
                    if(e instanceof JSONException){
                        oneSdkError = OneSdkError.PARSE_JSON_EXCEPTION;
                    }else{
                        oneSdkError = OneSdkError.UNKNOWN_EXCEPTION;
                    }
                    onTrackInitTask(createBuryPoint(), new BuryPointMethodParams().setCode(oneSdkError.code)
                            .setMessage(String.valueOf(e)).setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                    PackEidEntrance.packEidCallback.onResult(oneSdkError, null);
                    return;
                }

                // Kept in a separate try so that a failure to launch an activity is reported as
                // UNKNOWN_EXCEPTION rather than as a parse error.
                try {
                    // guidePageSwitch decides whether the user sees the guide screen first or goes
                    // straight to detection.
                    if (guideResponseResult.guidePageSwitch) {
                        EidGuideActivity.start(OneSdkManager.getApplicationContext(), guideResponseResult);
                    } else {
                        EidDetectActivity.start(OneSdkManager.getApplicationContext(), guideResponseResult);
                    }
                } catch (Throwable throwable) {
                    PackEidEntrance.packEidCallback.onResult(OneSdkError.UNKNOWN_EXCEPTION, null);
                }
            }

            @Override
            public final void onFailure(IOException e) {
                // An IO failure is reported as NET_EXCEPTION along with its text and timing.
                loading.hide();
                onTrackInitTask(createBuryPoint(), new BuryPointMethodParams().setCode(OneSdkError.NET_EXCEPTION.code).setMessage(String.valueOf(e))
                        .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                PackEidEntrance.packEidCallback.onResult(OneSdkError.NET_EXCEPTION, null);
            }

        });
    }

    public final BuryPoint createBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        // With no param yet, the BuryPoint gets an empty BusinessParam.
        if (param != null) {
            businessParam.oneId = param.oneId;
            businessParam.token = param.token;
            businessParam.bizCode = param.bizCode;

            List<String> cardArrays = new ArrayList<>();
            cardArrays.add("EID_S1");

            // The caller's cardArray and a fixed product value of 5 go into every tracking record.
            businessParam.cardArray = param.cardArray;
            businessParam.product = 5;
        }
        return new BuryPoint(businessParam);
    }

    public void onTrackInitTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        // On success the track carries the card list, and on failure it carries the code and
        // message. Both branches tag the record with the request id for the guide URL.
        if (OneSdkError.SUCCESS.code == params.code) {
            String rid = AccessSecurityHttpHelper.getDidiHeaderRid(OneSdkManager.getUrl("sec/risk-gateway/common/dd_eid_guide_v2?apiVersion=1.0.0"));
            buryPoint.trackInitTask(params.startTime, params.endTime, params.cards, rid);
        } else {
            String rid = AccessSecurityHttpHelper.getDidiHeaderRid(OneSdkManager.getUrl("sec/risk-gateway/common/dd_eid_guide_v2?apiVersion=1.0.0"));
            buryPoint.trackInitTask(params.code, params.message, params.startTime, params.endTime, rid);
        }
    }

    /**
     * Chooses the colours used by later screens. When bizCode is 1, style is first copied into
     * parentStyle, so param is changed as a side effect. A parentStyle from 0 to 3 overwrites the
     * fields of the facade's own viewColor with a fixed palette and ignores the server's colours.
     * For example, bizCode 1 and style 2 give parentStyle 2, which sets the gradient from #FF2078
     * to #FF67A3. Any other parentStyle replaces viewColor with the server's object.
     */
    public static void applyStyleColors(PackEidFacade facade, EidGuideResult.ViewColor responseViewColor) {
        PackEidParam param = facade.param;
        if (param.bizCode == 1) {
            param.parentStyle = param.style;
        }

        if (0 == param.parentStyle) {
            // 橙色
            facade.viewColor.themeColor = "#FF5303";
            facade.viewColor.gradientStartColor = "#FF5303";
            facade.viewColor.gradientEndColor = "#FF9143";
        } else if (1 == param.parentStyle) {
            // 紫色
            facade.viewColor.themeColor = "#52087A";
            facade.viewColor.gradientStartColor = "#52087A";
            facade.viewColor.gradientEndColor = "#8E30D3";
        } else if (2 == param.parentStyle) {
            // 粉色
            facade.viewColor.themeColor = "#FF2078";
            facade.viewColor.gradientStartColor = "#FF2078";
            facade.viewColor.gradientEndColor = "#FF67A3";
        } else if (3 == param.parentStyle) {
            // 蓝色
            facade.viewColor.themeColor = "#6D82A3";
            // Start and end share one colour, so this palette has no visible gradient.
            facade.viewColor.gradientStartColor = "#6D82A3";
            facade.viewColor.gradientEndColor = "#6D82A3";
        } else {
            // The facade's viewColor becomes the same object that was parsed from the response.
            facade.viewColor = responseViewColor;
        }
    }
}

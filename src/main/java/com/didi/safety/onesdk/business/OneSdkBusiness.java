/*
 * Runs one collection session. startCollect validates the caller's parameters, shows a loading
 * dialog and starts a DetectProcess whose hooks are answered here. The start hook lets the
 * strategy decide whether to request server config. InitResultCallback stores the parsed guide
 * response in guideResponse and strategy.initResult, then starts the process at card 0. Per-card
 * hooks route to the guide page, a strategy-owned pre-detect step or the detect page. Failures
 * past validation end in exitWithError, which tracks the code and hands it to OneSdkManager.
 */
package com.didi.safety.onesdk.business;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.fpp.GlobalFppInit;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.camera2.OneCamera;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the strategy's init request body type and S its parsed init result type; the strategy
 * supplies the URL, request body, parsing, tracking and per-card detect behavior, while this class
 * drives the session.
 */
public class OneSdkBusiness<T, S extends BaseInnerResult> {
    /**
     * Read directly by InitResultCallback in the same package, which also writes its initResult.
     */
    protected BusinessStrategy<T, S> strategy;
    /**
     * Null until the init response is converted; card hooks check it before indexing cards, and
     * createPageParams expects it to be set.
     */
    public GuideResponseResult guideResponse;
    public final Context context;
    public final OneSdkParam param;

    public OneSdkBusiness(Context context, OneSdkParam param, BusinessStrategy<T, S> businessStrategy) {
        this.context = context;
        this.param = param;
        strategy = businessStrategy;
    }

    /**
     * Validation failures report INVALID_PARAM through callbackBusiness without showing the loader
     * or starting a process.
     */
    public void startCollect() {
        // 传递策略信息到OneSdkManager
        OneSdkManager.setBusinessStrategy(strategy);
        // Rejects a missing param or bizType, a negative bizCode unless the type is TYPE_MASK, an
        // empty oneId, and an empty token unless the type is TYPE_GLOBAL_BIOMETRIC; && binds
        // tighter than ||, so a biometric request with an empty token passes.
        if (param == null || param.bizType == null
                || (param.bizCode < 0 && BIZ_TYPE.TYPE_MASK != param.bizType)
                || TextUtils.isEmpty(param.oneId)
                || TextUtils.isEmpty(param.token) && BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC != param.bizType) {
            OneSdkManager.callbackBusiness(OneSdkError.INVALID_PARAM, null);
            return;
        }

        // OCR additionally needs at least one card name.
        if (BIZ_TYPE.TYPE_OCR == param.bizType) {
            List<String> cardArray = param.cardArray;
            if (cardArray == null || cardArray.isEmpty()) {
                OneSdkManager.callbackBusiness(OneSdkError.INVALID_PARAM, null);
                return;
            }
        }

        // Built on the application context and shown before the process starts; it is hidden by
        // InitResultCallback or by cancelRequest.
        final DiSafetyLoading initLoading = new DiSafetyLoading(OneSdkManager.getApplicationContext());
        initLoading.setMessage(OneSdkManager.getString(R.string.safety_onesdk_toast_in_loading));
        initLoading.setDrawable(R.drawable.safety_onesdk_loading);
        initLoading.show();

        DetectProcess.Config config = new DetectProcess.Config();

        // The hooks read guideResponse and strategy from this session, so their card-based answers
        // depend on init having succeeded.
        new DetectProcess(context, config) {

            @Override
            public BuryPoint buildBuryPoint(int cardIndex) {
                return OneSdkBusiness.this.newBuryPoint(cardIndex);
            }

            @Override
            public String getCameraPermissionInstructions(int cardIndex) {
                if (!TextUtils.isEmpty(param.cameraPermissionInstructions)) {
                    return param.cameraPermissionInstructions;
                }
                String defaultInstructions = strategy.getDefaultCameraPermissionInstructions(cardIndex);
                if (!TextUtils.isEmpty(defaultInstructions)) {
                    return defaultInstructions;
                }
                return super.getCameraPermissionInstructions(cardIndex);
            }

            @Override
            public int getThemeColor(int cardIndex) {
                if (guideResponse != null && guideResponse.cards != null
                        && guideResponse.cards.size() > cardIndex && strategy != null) {
                    GuideResponseResult.ViewColor detectColor = strategy.initResult.cards.get(cardIndex).viewColor;
                    return detectColor == null ? -33229 : ViewColorUtils.parseColor(
                            detectColor.themeColor, -33229);
                }
                return -33229;
            }

            @Override
            public void onModelInit(boolean isSuccess, int times, int exceptionCode, String exceptionMsg) {
                super.onModelInit(isSuccess, times, exceptionCode, exceptionMsg);
                if (isSuccess) {
                    newBuryPoint().logModelInitSuccess(times);
                } else {
                    newBuryPoint().logModelInitException(times, exceptionCode, exceptionMsg);
                }
            }

            @Override
            public void onStart() {
                OneSdkManager.setEnterSdk(false);
                newBuryPoint().trackSdkEnter(OneSdkError.SUCCESS.code);
                strategy.onRequestServerConfig(new ConfigRequester() {

                    @Override
                    public void requestConfig() {
                        onRequestConfig();
                    }

                    @Override
                    public void cancelRequest(OneSdkError error, JSONObject result) {
                        if (initLoading != null) {
                            initLoading.hide();
                        }
                        onError(error, result);
                    }
                });
            }

            @Override
            public void onRequestConfig() {
                OneSdkService rpc = new RpcServiceFactory(OneSdkBusiness.this.context)
                        .newRpcService(OneSdkService.class, strategy.getInitUrl());
                T initRequestBody = strategy.getInitRequestBody();
                Map<String, Object> body = strategy.handleInitRequestBody(initRequestBody);
                boolean shouldUseWsgEnv = strategy.isInitNeedWsgEnv();
                if (shouldUseWsgEnv) {
                    long startTime = System.currentTimeMillis();
                    rpc.initWithWsgEnv(body, null, new InitResultCallback(OneSdkBusiness.this, initLoading, startTime));
                } else {
                    long startTime = System.currentTimeMillis();
                    rpc.init(body, null, new InitResultCallback(OneSdkBusiness.this, initLoading, startTime));
                }
            }

            @Override
            public boolean isCameraPermissionBackloaded(int cardIndex) {
                boolean isFaceOcr = BIZ_TYPE.TYPE_FACE == param.bizType
                        || BIZ_TYPE.TYPE_OCR == param.bizType
                        || BIZ_TYPE.TYPE_CAR_FACE == param.bizType
                        || BIZ_TYPE.TYPE_AUDIO == param.bizType;
                if (!isFaceOcr) {
                    return false;
                }

                if (guideResponse == null || !guideResponse.cards.get(cardIndex).guidePageSwitch) {
                    return false;
                }

                return param.cameraPermissionBackloaded;
            }

            @Override
            public boolean needCameraPermission(int cardIndex) {
                // No permission when the card is missing, and never for EID_S1 or GLOBAL_BIOMETRIC
                // cards; other cards follow the superclass.
                if (guideResponse == null || guideResponse.cards == null || guideResponse.cards.size() <= cardIndex
                        || "EID_S1".equalsIgnoreCase(guideResponse.cards.get(cardIndex).cardName)
                        || "GLOBAL_BIOMETRIC".equalsIgnoreCase(guideResponse.cards.get(cardIndex).cardName)) {
                    return false;
                }
                return super.needCameraPermission(cardIndex);
            }

            @Override
            public boolean needWaterMark(int cardIndex) {
                // Watermarking is off when the card is missing or is EID_S1.
                if (guideResponse == null || guideResponse.cards == null || guideResponse.cards.size() <= cardIndex) {
                    return false;
                }
                if ("EID_S1".equalsIgnoreCase(guideResponse.cards.get(cardIndex).cardName)) {
                    return false;
                }

                return super.needWaterMark(cardIndex);
            }

            @Override
            public void onNotifyGuide(int cardIndex) {
                // Drops the strategy's detect strategy each time a guide is announced.
                strategy.detectStrategy = null;
            }

            @Override
            public int getDetectPattern(int cardIndex) {
                // With a parsed card and a detect strategy, the pattern comes from the card;
                // otherwise from the superclass.
                if (guideResponse != null
                        && guideResponse.cards != null && guideResponse.cards.size() > cardIndex
                        && strategy != null && strategy.getDetectStrategy() != null) {
                    return strategy.getDetectStrategy().getDetectPattern(guideResponse.cards.get(cardIndex));
                }
                return super.getDetectPattern(cardIndex);
            }

            @Override
            public boolean isHidePermissionInstruction(int cardIndex) {
                if (strategy != null) {
                    return strategy.isHidePermissionInstruction(cardIndex);
                }
                return super.isHidePermissionInstruction(cardIndex);
            }

            @Override
            public void onCameraPermissionStatus(int cardIndex, int permissionStatus, String permission) {
                // Status 0 logs code 0, 1 logs SUCCESS, 2 logs CAMERA_UNAVAILABLE and 3 logs -1
                // with the permission name; any other status logs nothing.
                if (permissionStatus == 0) {
                    newBuryPoint(cardIndex).logCameraPermissionStatus(0, null);
                } else if (1 == permissionStatus) {
                    newBuryPoint(cardIndex).logCameraPermissionStatus(OneSdkError.SUCCESS.code, null);
                } else if (2 == permissionStatus) {
                    newBuryPoint(cardIndex).logCameraPermissionStatus(OneSdkError.CAMERA_UNAVAILABLE.code, null);
                } else if (3 == permissionStatus) {
                    newBuryPoint(cardIndex).logCameraPermissionStatus(-1, permission);
                }
            }

            @Override
            public void onShowGuide(int cardIndex) {
                // A card index beyond the parsed cards ends the session with STATE_EXCEPTION.
                if (guideResponse == null || guideResponse.cards == null
                        || guideResponse.cards.size() <= cardIndex) {
                    exitWithError(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }

                GuideResponseResult.Card card = guideResponse.cards.get(cardIndex);
                Context context = OneSdkBusiness.this.context;
                // An EID_S1 card on a device without NFC ends the session only when it lists no
                // backup cards; with backups the flow continues.
                if ("EID_S1".equalsIgnoreCase(card.cardName)) {
                    if (!NfcUtil.isSupportNfc(context)) {
                        List<String> backupCards = card.backupCard;
                        if (backupCards == null || backupCards.isEmpty()) {
                            exitWithError(OneSdkError.EID_NO_NFC, null);
                            return;
                        }
                    }
                }

                boolean needCameraPermission = needCameraPermission(cardIndex);
                // Three routes: the guide page when the card enables it, a strategy pre-detect
                // step for GLOBAL_FACE cards with alivePlan 6 that falls back to the detect page
                // on FPP init failure, or the detect page directly; the latter two use from 2.
                if (guideResponse.cards.get(cardIndex).guidePageSwitch) {
                    PageParams params = createPageParams(cardIndex);
                    // Same conditions as isCameraPermissionBackloaded, plus the card needing the
                    // camera at all.
                    boolean requestPermission = needCameraPermission && param.cameraPermissionBackloaded &&
                            (BIZ_TYPE.TYPE_FACE == param.bizType || BIZ_TYPE.TYPE_OCR == param.bizType
                                    || BIZ_TYPE.TYPE_CAR_FACE == param.bizType || BIZ_TYPE.TYPE_AUDIO == param.bizType);
                    params.requestPermission = requestPermission;
                    params.userGuide = guideResponse.userGuide;
                    GuideActivity.start(context, params);
                } else if (OneSdkManager.getOneSdkParam().bizType == BIZ_TYPE.TYPE_GLOBAL_FACE
                        && guideResponse.cards.get(cardIndex).alivePlan == 6) {
                    strategy.onPreDetectPage(new FppFallbackCallback(OneSdkBusiness.this, context, cardIndex));
                } else {
                    showDetectPage(context, cardIndex, 2, false);
                }
            }

            /**
             * 启动detect页
             */
            @Override
            public void onShowDetect(final int cardIndex, final FragmentActivity activity, final boolean isOpenCamera) {
                // Detect pages opened here use from 1, so the calling activity is finished; a
                // missing card also finishes it and ends with STATE_EXCEPTION.
                if (guideResponse == null || guideResponse.cards == null
                        || guideResponse.cards.size() <= cardIndex) {
                    if (activity != null) {
                        activity.finish();
                    }
                    exitWithError(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }

                if (OneSdkManager.getOneSdkParam().bizType == BIZ_TYPE.TYPE_GLOBAL_FACE
                        && guideResponse.cards.get(cardIndex).alivePlan == 6) {

                    // The strategy owns the pre-detect step and the calling activity is finished
                    // right away; only an FPP init failure opens the normal detect page, with that
                    // same activity and camera flag.
                    strategy.onPreDetectPage(new GlobalFppInit() {

                        @Override
                        public void onInitFail(int code, String failReason) {
                            showDetectPage(activity, cardIndex, 1, isOpenCamera);
                        }
                    });
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // 增加跳转拦截
                    if (param.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE
                            && ProcessStatus.getInstance().isShowing(
                            "com.didi.safety.onesdk.business.detect.DetectActivity")) {
                        return;
                    }
                    showDetectPage(activity, cardIndex, 1, isOpenCamera);
                }
            }

            @Override
            public void onError(OneSdkError error, JSONObject data) {
                exitWithError(error, data);
            }
        }.start();
    }

    /**
     * Session-wide bury points use card index 0.
     */
    public BuryPoint newBuryPoint() {
        return newBuryPoint(0);
    }

    /**
     * Each call builds a fresh BuryPoint carrying oneId, token, bizCode and cardArray; with a null
     * param those fields keep their defaults.
     */
    public BuryPoint newBuryPoint(int cardIndex) {
        BuryPoint.BusinessParam bizParam = new BuryPoint.BusinessParam();
        if (param != null) {
            bizParam.oneId = param.oneId;
            bizParam.token = param.token;
            bizParam.bizCode = param.bizCode;
            bizParam.cardArray = param.cardArray;
        }
        return new BuryPoint(bizParam);
    }

    /**
     * Tracks the code twice, as an error code and as the exit code, before
     * OneSdkManager.exitAndCallbackBiz receives the error and data.
     */
    public final void exitWithError(OneSdkError error, JSONObject data) {
        newBuryPoint().trackAllErrorCode(error.code);
        newBuryPoint().trackSdkExit(error.code);
        OneSdkManager.exitAndCallbackBiz(error, data);
    }

    /**
     * Joins card names with commas under "backupCard": ["A","B","C"] gives "A,B,C", and null or
     * empty input gives an empty string.
     */
    public static JSONObject convertDegradeCards(List<String> cards) {
        StringBuilder builder = new StringBuilder();
        if (cards != null && cards.size() > 0) {
            builder.append(cards.get(0));
            for (int i = 1; i < cards.size(); i++) {
                builder.append(',').append(cards.get(i));
            }
        }
        JSONObject finalResult = new JSONObject();
        try {
            finalResult.put("backupCard", builder.toString());
        } catch (JSONException ignore) {
            // never run to here
        }
        return finalResult;
    }

    /**
     * Needs param and guideResponse set and cardIndex within guideResponse.cards; copies the
     * caller's ids, the card and the strategy flags into a new PageParams.
     */
    public final PageParams createPageParams(int cardIndex) {
        PageParams params = new PageParams();
        params.token = this.param.token;
        params.bizCode = this.param.bizCode;
        params.oneId = this.param.oneId;
        params.cardArray = this.param.cardArray;
        params.cardIndex = cardIndex;

        params.card = guideResponse.cards.get(cardIndex);
        params.lowQualityPicSwitch = guideResponse.lowQualityFileCollectSwitch;
        params.shieldingRecordScreen = strategy.isShieldingRecordScreen();
        params.businessType = strategy.getBusinessType();
        return params;
    }

    // from: 1 = started from the detect flow, 2 = started from the guide flow
    public final void showDetectPage(final Context context, final int cardIndex, final int from, final boolean isOpenCamera) {
        if (!isOpenCamera && ApolloHolder.switchCamera() && !"EID_S1".equalsIgnoreCase(guideResponse.cards.get(cardIndex).cardName)) {
            OneCamera oneCamera = OneCamera.getInstance();
            oneCamera.asyncPrepareCamera(new Runnable() {
                @Override
                public void run() {
                    // With from 1 the calling activity is finished before the detect page starts.
                    if (from == 1) {
                        if (context != null && context instanceof FragmentActivity) {
                            ((FragmentActivity) context).finish();
                        }
                    }
                    PageParams params = createPageParams(cardIndex);
                    params.from = from;
                    DetectActivity.start(context, params);
                }
            }, strategy.getDetectStrategy().isUseFrontCamera() ? 1 : 0);
        } else {
            // Here the calling activity is kept when the camera is already open, and from 2 never
            // finishes its context.
            if (from == 1) {
                if (context != null && context instanceof FragmentActivity && !isOpenCamera) {
                    ((FragmentActivity) context).finish();
                }
            }
            PageParams params = createPageParams(cardIndex);
            params.from = from;
            DetectActivity.start(context, params);
        }
    }

    /**
     * Single callback for reporting an FPP degrade.
     */
    public interface OnFppDegrade {
        void onFppDegrade();
    }
}

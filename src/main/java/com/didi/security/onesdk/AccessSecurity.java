/*
 * Static entry point of the SDK. init sets up Omega, OneSdkManager and the hybrid bridge module
 * and clears temporary model files; it must run before startCollect, which otherwise answers
 * NOT_INIT. startCollect validates the param, sets the product type and log URL for the biz type,
 * rejects mask and repeat entries, and stores the callback and param in OneSdkManager. It then
 * either starts collection directly or goes through downloadModel, whose AccessSecurity$3 callback
 * starts collection once the model arrives. The static fields configRequested, lastModelError and
 * currentBizCode are shared with those callbacks and across calls.
 */
package com.didi.security.onesdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.onehybrid.FusionEngine;
import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneAudioProcessListener;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.biometric.CheckBiometricAuthenticateCallback;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.function.IDoorGodClientAppFunction;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskImpl;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskManager;
import com.didichuxing.dfbasesdk.loading.ISecurityLoading;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK封装类
 */
public class AccessSecurity {

    /**
     * Primary and fallback config keys passed to AlgoModelTaskManager.execute by every model
     * download in this class.
     */
    public static final String ALGO_MODEL_CONFIG = "https://security.riskgateway.example/sec/risk-gateway/common/dd_sdk_slimming_config_with_modelVersion";

    public static final String ALGO_MODEL_CONFIG_FALLBACK = "https://security.riskgateway.example/sec/risk-gateway/common/dd_sdk_sliming_config_with_model_fallback";

    /**
     * Reset to false by each downloadModel and set to true by AccessSecurity$3 on message code 10.
     * It tells the code 100 branch whether a cached model could have been used.
     */
    public static boolean configRequested;

    /**
     * Written by AccessSecurity$3.onMessage on codes 13 and 22 and read by its onFail. It stays
     * null until one of those codes arrives.
     */
    public static OneSdkError lastModelError;

    /**
     * bizCode of the last startCollect that passed the entry checks. The value 0 means none yet,
     * which skips the bizCode-change check.
     */
    public static int currentBizCode = 0;

    /**
     * Builds a new BuryPoint on each call from the param's oneId, token and bizCode, plus one card
     * tag for face, car face, OCR, audio or global biometric. Other types add no tag, and a null
     * param yields an empty business param.
     */
    public static BuryPoint buildBuryPoint(OneSdkParam oneSdkParam) {

        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (oneSdkParam != null) {
            businessParam.oneId = oneSdkParam.oneId;
            businessParam.token = oneSdkParam.token;
            businessParam.bizCode = oneSdkParam.bizCode;
            if (businessParam.cardArray == null) {
                businessParam.cardArray = new ArrayList<>();
            }
            if (BIZ_TYPE.TYPE_FACE == oneSdkParam.bizType) {
                businessParam.cardArray.add("DIFACE");
            } else if (BIZ_TYPE.TYPE_CAR_FACE == oneSdkParam.bizType) {
                businessParam.cardArray.add("CARFACE");
            } else if (BIZ_TYPE.TYPE_OCR == oneSdkParam.bizType) {
                businessParam.cardArray.add("OCR");
            } else if (BIZ_TYPE.TYPE_AUDIO == oneSdkParam.bizType) {
                businessParam.cardArray.add("DIAUDIO");
            } else if (BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == oneSdkParam.bizType) {
                businessParam.cardArray.add("GLOBAL_BIOMETRIC");

            }

        }

        return new BuryPoint(businessParam);
    }

    /**
     * OneSDK 声音防护过程中，监听防护过程
     *
     * @param oneAudioProcessListener
     */
    public static void addOneAudioProcessListener(OneAudioProcessListener oneAudioProcessListener) {
        // The contains check keeps duplicates out of the list, so adding the same listener twice
        // registers it only once.
        if (!OneSdkManager.mOneAudioListeners.contains(oneAudioProcessListener)) {
            OneSdkManager.mOneAudioListeners.add(oneAudioProcessListener);
        }
    }

    /**
     * 初始化OneSDK
     *
     * @param context 上下文
     */
    public static void init(@NonNull Context context) {

        //避免重复调用
        if (OneSdkManager.getApplicationContext() != null) {
            // A stored application context marks init as done, so this check runs before the null
            // check. A second call therefore returns quietly even with a null context.
            return;
        }

        if (context == null) {
            throw new NullPointerException("context is null");
        }

        Omega.init(context);
        OneSdkManager.init(context);
        // The same version string is sent as sdkVersion with each model download request below.
        OneSdkManager.setOneSdkVersion("12.13.0");
        //LogReporter 初始化
        OneSdkManager.initLogReporter("");
        // Exposes AccessSecurityFusionModule to the hybrid engine under this name.
        FusionEngine.export("OneSDKAccessSecurityModule", AccessSecurityFusionModule.class);

        //清理临时文件
        AlgoModelTaskManager.clearTempFile(context, 0, 1, 2, 3, 4);

    }

    /**
     * true, 声纹防护流程未走完
     */
    public static boolean isOneAudioProcess() {
        return OneSdkManager.isOneAudioProcessing();
    }

    /**
     * 本地没有人脸模型时，在后台预先下载
     */
    public static void onAppColdLaunch(Context context) {

        // Only the face model is checked. The download runs with background set to 1 and a null
        // callback, so no collection starts when it finishes.
        if (!ModelUtil.hasLocalDiFaceModel()) {
            final String key = ALGO_MODEL_CONFIG;
            final String fallbackKey = ALGO_MODEL_CONFIG_FALLBACK;
            final int type = 0;
            final boolean background = true;
            final AlgoModelTaskImpl.Params params = new AlgoModelTaskImpl.Params();
            params.type = type;
            params.sdkVersion = "12.13.0";
            params.background = background ? 1 : 0;
            params.modelFilesNames = ModelUtil.getModelFilesNames(type);
            params.targetModelVer = ModelUtil.getTargetModelVer(type);
            AlgoModelTaskManager.execute(new AlgoModelTaskImpl(context, params, null), key, fallbackKey);
        }
    }

    /**
     * @deprecated {@link #canBiometricAuthenticate(Context, OneSdkParam, CheckBiometricAuthenticateCallback)}
     */
    @Deprecated
    public static void canBiometricAuthenticate(Context context, CheckBiometricAuthenticateCallback callback) {
        // Forwards with a null OneSdkParam.
        canBiometricAuthenticate(context, null, callback);
    }

    /**
     * 当前版本为空实现
     */
    public static void canBiometricAuthenticate(Context context, OneSdkParam oneSdkParam, CheckBiometricAuthenticateCallback callback) {

    }

    /**
     * 退出SDK流程
     */
    public static void cancelCurrentProcess() {
        // Acts only while a flow is available. It logs the exit with BUSINESS_CANCEL_ACTIVELY if a
        // param is stored, then exits and reports that same error to the business callback.
        if (OneSdkManager.isAvailable()) {
            if (OneSdkManager.getOneSdkParam() != null) {
                AccessSecurity.buildBuryPoint(OneSdkManager.getOneSdkParam()).trackSdkExit(OneSdkError.BUSINESS_CANCEL_ACTIVELY.code);
            }
            OneSdkManager.exitAndCallbackBiz(OneSdkError.BUSINESS_CANCEL_ACTIVELY, null);
        }
    }


    /**
     * 判断产品类型
     *
     * @param oneSdkParam 防护接口的输入参数数据
     */
    public static int checkProductType(OneSdkParam oneSdkParam) {
        // Maps biz types to product codes 1 to 10 for OneSdkManager.setProductType; a null param
        // and any unlisted type both give 0.
        if (oneSdkParam == null) {
            return 0;
        }
        if (oneSdkParam.bizType == BIZ_TYPE.TYPE_FACE) {
            return 1;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_OCR) {
            return 2;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            return 3;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            return 4;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_MASK) {
            return 5;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE) {
            return 6;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_EID) {
            return 7;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_TOUCHID) {
            return 8;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC) {
            return 9;
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_AUDIO) {
            return 10;
        } else {
            return 0;
        }

    }

    /**
     * 启动安全sdk防护
     *
     * @param oneSdkParam 入参对象
     * @param callback    回调
     */
    public static void startCollect(@NonNull OneSdkParam oneSdkParam, final OneSdkCallback callback) {

        // A null param is answered with INVALID_PARAM and nothing is logged, since
        // reportEnterEvent reads param.bizType.
        if (oneSdkParam == null) {
            if (callback != null) {
                callback.onResult(new CollectResult(OneSdkError.INVALID_PARAM.code, OneSdkError.INVALID_PARAM.message, null));
            }
            return;
        }
        if (OneSdkManager.getApplicationContext() == null) {
            // The enter event is logged with NOT_INIT before the callback receives the same code.
            reportEnterEvent("" + OneSdkError.NOT_INIT.code, oneSdkParam);

            //SDK 未初始化
            if (callback != null) {
                callback.onResult(new CollectResult(OneSdkError.NOT_INIT.code, OneSdkError.NOT_INIT.message, null));
            }
            return;
        }
        // Runs before the ApolloHolder reads further down (package list, entry double check, model
        // checks).
        ApolloHolder.initApolloStatus(oneSdkParam);

        OneSdkManager.setHost(oneSdkParam.host);

        //配置产品类型
        OneSdkManager.setProductType(checkProductType(oneSdkParam));

        // Each listed biz type gets its own bury point path through getBuryPointUrl. Types without
        // a branch, such as EID or TOUCHID, keep "unknownUrl" when the log reporter is
        // reinitialised.
        String buryPointUrl = "unknownUrl";
        if (oneSdkParam.bizType == BIZ_TYPE.TYPE_FACE) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/dd_face_burypoint_digital_oneid?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_OCR) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/risk_god_burypoint_digital_oneid?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/dd_carface_report_sdk_data_digital_onesdk?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/risk_god_global_burypoint_digital_onesdk?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_MASK) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/dd_mask_report_sdk_digital_oneid?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_FACE) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/dd_face_global_report_sdk_data_oneid?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_AUDIO) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/verification_voiceprint_burial_point?apiVersion=1.0.0&postKey=data");
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC) {
            buryPointUrl = OneSdkManager.getBuryPointUrl("sec/risk-gateway/common/dd_biometric_global_report_data?apiVersion=1.0.0&postKey=data");
        }
        OneSdkManager.initLogReporter(buryPointUrl);

        // Mask faces are rejected before any flow state is stored, so OneSdkManager keeps no
        // callback or param for them.
        if (BIZ_TYPE.TYPE_MASK == oneSdkParam.bizType) {
            //口罩人脸不支持
            reportEnterEvent("" + OneSdkError.NOT_SUPPORTED_BIZ.code, oneSdkParam);
            buildBuryPoint(oneSdkParam).trackSdkEnter(OneSdkError.NOT_SUPPORTED_BIZ.code);

            if (callback != null) {
                callback.onResult(new CollectResult(OneSdkError.NOT_SUPPORTED_BIZ.code, "当前版本不支持口罩人脸", null));
            }
            return;
        }

        //相机权限后置申请
        oneSdkParam.cameraPermissionBackloaded = true;

        if (oneSdkParam.oneIdDemote) {
            buildBuryPoint(oneSdkParam).trackOneIdDemote(oneSdkParam.oneId);
        }

        //bizCode变化且包名在Apollo名单中时，不使用 BusinessStrategy
        if (currentBizCode != 0 && oneSdkParam.bizCode != currentBizCode && !TextUtils.isEmpty(WsgSecInfo.packageName())) {
            List<String> pkgList = ApolloHolder.getPkgList();
            if (pkgList != null && pkgList.size() > 0) {
                if (pkgList.contains(WsgSecInfo.packageName())) {
                    //不使用 BusinessStrategy
                    OneSdkManager.setBusinessStrategy(null);
                }
            }
        }

        //判断是否已经执行过startCollect方法
        if (OneSdkManager.isAvailable()) {
            buildBuryPoint(oneSdkParam).trackRepeatEntry(1, oneSdkParam.oneId);
            //重复入口防护
            if (!ApolloHolder.isEntryDoubleCheck() || oneSdkParam.bizType != BIZ_TYPE.TYPE_GLOBAL_FACE) {
                reportEnterEvent("" + OneSdkError.REPEAT_ENTRY.code, oneSdkParam);
                buildBuryPoint(oneSdkParam).trackSdkEnter(OneSdkError.REPEAT_ENTRY.code);

                if (callback != null) {
                    // The enter event is logged either way; whether the business hears about the
                    // repeat entry depends on the flavor.
                    if (FlavorHelper.shouldCallbackRepeatEntry()) {
                        callback.onResult(new CollectResult(OneSdkError.REPEAT_ENTRY.code, OneSdkError.REPEAT_ENTRY.message, null));
                    }
                }
                return;
            }
            if (ProcessStatus.getInstance().isDetectProcessing()) {//正在防护
                reportEnterEvent("" + OneSdkError.REPEAT_ENTRY.code, oneSdkParam);
                buildBuryPoint(oneSdkParam).trackSdkEnter(OneSdkError.REPEAT_ENTRY.code);

                if (callback != null) {
                    if (FlavorHelper.shouldCallbackRepeatEntry()) {
                        callback.onResult(new CollectResult(OneSdkError.REPEAT_ENTRY.code, OneSdkError.REPEAT_ENTRY.message, null));
                    }
                }
                return;
            } else {
                // Global face with detection finished falls through and replaces the stored flow,
                // logged as repeat-entry step 2.
                buildBuryPoint(oneSdkParam).trackRepeatEntry(2, oneSdkParam.oneId);
            }
        }

        // Recorded only after the entry checks pass, so refused calls never change the bizCode
        // used by the next change check.
        currentBizCode = oneSdkParam.bizCode;

        OneSdkManager.initWe();

        //缓存业务回调
        OneSdkManager.setCallback(callback);

        //已进入SDK
        OneSdkManager.setEnterSdk(true);

        //缓存业务方的入参
        OneSdkManager.setOneSdkParam(oneSdkParam);

        // Success toasts are hidden for mask, face, global face and global biometric; mask never
        // reaches this line because it returned earlier.
        boolean hideSuccessToast = (BIZ_TYPE.TYPE_MASK == oneSdkParam.bizType
                || BIZ_TYPE.TYPE_FACE == oneSdkParam.bizType
                || BIZ_TYPE.TYPE_GLOBAL_FACE == oneSdkParam.bizType
                || BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == oneSdkParam.bizType);
        //缓存防护成功时否展示toast
        OneSdkManager.setHideSuccessToast(hideSuccessToast);

        //缓存host
        OneSdkManager.setHost(oneSdkParam.host);

        // Logged as SUCCESS once the entry is accepted, whether or not a model download follows.
        reportEnterEvent("" + OneSdkError.SUCCESS.code, oneSdkParam);

        // Clears the audio-processing flag, so isOneAudioProcess reports false at the start of
        // every accepted flow.
        OneSdkManager.mOneAudioProcessing.getAndSet(false);

        //本地缺少所需模型时先下载模型，下载成功后再启动采集
        if ((oneSdkParam.bizType == BIZ_TYPE.TYPE_FACE || oneSdkParam.bizType == BIZ_TYPE.TYPE_AUDIO)
                && !ModelUtil.hasLocalDiFaceModel()) {
            // Face and audio both need the face model. setDownloadModel(true) marks that a
            // download comes before collection, and AccessSecurity$3 starts collection when the
            // download succeeds.
            AlphaOnesdk.getInstance().setDownloadModel(true);
            downloadModel(OneSdkManager.getApplicationContext(), oneSdkParam, callback);
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_OCR
                && (oneSdkParam.cardArray == null || !oneSdkParam.cardArray.contains("YHK1"))
                && !ModelUtil.hasLocalDoorGodModel()) {
            // OCR needs the door god model unless cardArray contains "YHK1", which skips the
            // download even when that model is missing.
            AlphaOnesdk.getInstance().setDownloadModel(true);
            downloadModel(OneSdkManager.getApplicationContext(), oneSdkParam, callback);
        } else if (oneSdkParam.bizType == BIZ_TYPE.TYPE_CAR_FACE && !ModelUtil.hasLocalCarFaceModel()) {
            AlphaOnesdk.getInstance().setDownloadModel(true);
            downloadModel(OneSdkManager.getApplicationContext(), oneSdkParam, callback);
        } else {
            //无需下载模型，直接启动采集
            AlphaOnesdk.getInstance().setDownloadModel(false);
            Context applicationContext = OneSdkManager.getApplicationContext();
            // Same skipTime reset that AccessSecurity$3 applies before it starts collection on the
            // download path.
            OneSdkManager.skipTime = -1L;
            FlavorHelper.startCollect(applicationContext, oneSdkParam);
        }

        //下载声纹模型，成功后缓存模型路径
        if (!ModelUtil.hasLocalDiFaceModel()) {
            // Runs after the branch above and tests the face model, so whenever the face model is
            // absent a voiceprint download (type 3) runs next to any face download.
            // AccessSecurity$1 stores its path on success.
            final String key = ALGO_MODEL_CONFIG;
            final String fallbackKey = ALGO_MODEL_CONFIG_FALLBACK;
            final int type = 3;
            final boolean backgroud = false;
            final AlgoModelTaskImpl.Params params = new AlgoModelTaskImpl.Params();
            params.type = type;
            params.sdkVersion = "12.13.0";
            params.background = backgroud ? 1 : 0;
            params.modelFilesNames = ModelUtil.getModelFilesNames(type);
            params.targetModelVer = ModelUtil.getTargetModelVer(type);
            AlgoModelTaskManager.execute(new AlgoModelTaskImpl(OneSdkManager.getApplicationContext(), params, new AccessSecurity$1()), key, fallbackKey);

        }
    }

    /**
     * 下载当前业务所需的模型，完成后启动采集
     */
    public static void downloadModel(final Context applicationContext, final OneSdkParam oneSdkParam, final OneSdkCallback callback) {
        // startTime is taken before any checks, so the load-end bury points in AccessSecurity$3
        // measure the whole download.
        final long startTime = System.currentTimeMillis();
        final Context context = applicationContext;
        final OneSdkParam param = oneSdkParam;
        // Reset for each download, so a code 10 from an earlier run cannot suppress the cache-hit
        // log in this one.
        configRequested = false;
        final int type;
        final boolean background = false;
        final AlgoModelTaskImpl.Params params = new AlgoModelTaskImpl.Params();

        if (ApolloHolder.isModelExistCheckReport()) {
            String finalType = "launch:" + param.bizType;
            // Model info is gathered on the work handler rather than the calling thread; finalType
            // tags it with the launching biz type.
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    String modelInfoLog = ModelUtil.getModelInfo(context, 0, finalType);
                    buildBuryPoint(param).trackModelInfoLog(modelInfoLog);
                }
            });
        }
        if (ApolloHolder.isModelExistCheck(param.bizType.toString())) {
            ModelUtil.checkModelFiles(context, param.bizType);
        }

        // Audio downloads the face model type (TYPE_FACE.ordinal()), car face uses 4, and every
        // other type uses its bizType ordinal. AccessSecurity$3 starts collection only for success
        // types 0, 1 and 4.
        if (BIZ_TYPE.TYPE_AUDIO == param.bizType) {
            type = BIZ_TYPE.TYPE_FACE.ordinal();
        } else if (BIZ_TYPE.TYPE_CAR_FACE == param.bizType) {
            type = 4;
        } else {
            type = param.bizType.ordinal();
        }

        final String key = ALGO_MODEL_CONFIG;
        final String fallbackKey = ALGO_MODEL_CONFIG_FALLBACK;
        params.type = type;
        params.sdkVersion = "12.13.0";
        params.background = background ? 1 : 0;
        params.modelFilesNames = ModelUtil.getModelFilesNames(type);
        params.targetModelVer = ModelUtil.getTargetModelVer(type);
        // A foreground task (background 0) whose callback carries the context, param and start
        // time needed once the download completes.
        AlgoModelTaskManager.execute(new AlgoModelTaskImpl(OneSdkManager.getApplicationContext(), params,
                new AccessSecurity$3(context, param, callback, startTime)), key, fallbackKey);
    }

    /**
     * 自定义loading样式
     */
    public static void setCustomLoading(ISecurityLoading iSecurityLoading) {
        DiSafetyLoading.setCustomLoading(iSecurityLoading);
    }

    public static void setLoadRemoteSo(boolean loadRemoteSo) {
        OneSdkManager.setLoadRemoteSo(loadRemoteSo);
    }

    /**
     * 设置门神客户端功能
     *
     * @param clientAppFunction
     */
    public static void setDoorGodClientAppFunction(@NonNull IDoorGodClientAppFunction clientAppFunction) {
        FlavorHelper.setDoorGodClientAppFunction(clientAppFunction);
    }

    /**
     * Sends the pub_sstg_onesdk_en event with the code and an entry count per biz type, kept in
     * SharedPreferences over a window of calculation_time minutes. The window is 10 minutes unless
     * the Apollo experiment sets it. Any exception in the counting, such as a non-numeric
     * parameter, drops the count and adds the exception message as "extra".
     */
    public static void reportEnterEvent(String code, OneSdkParam param) {

        // A null bizType is counted under key suffix 0, the same as ordinal 0.
        int type = param.bizType == null ? 0 : param.bizType.ordinal();
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("code", code);

        try {
            //默认开启打点频率限制
            int timeInteger = 10;

            IToggle toggle = Apollo.getToggle("OneSDK_Calculation_Time",false);
            IExperiment hitExperiment;
            if (toggle != null && toggle.allow()) {
                hitExperiment = toggle.getExperiment();
                if (hitExperiment != null) {
                    timeInteger = Integer.parseInt(hitExperiment.getParam("calculation_time", "10"));
                }
            }

            int count = (int) OneSdkManager.getSpHelper().get("enCalculationCount" + type, 0);
            long enCalculationTimestamp = (long)OneSdkManager.getSpHelper().get("enCalculationTimestamp" + type, 0L);

            // With timeInteger 10 the window is 600000 ms. A stored count of 3 with a timestamp 11
            // minutes old is reset to 1 with a new timestamp. At 5 minutes old it becomes 4 and
            // keeps its timestamp.
            if(count > 0 && (System.currentTimeMillis() - enCalculationTimestamp) > (60L * 1000 * timeInteger)) {
                OneSdkManager.getSpHelper().put("enCalculationCount" + type,1).apply();
                OneSdkManager.getSpHelper().put("enCalculationTimestamp" + type, System.currentTimeMillis()).apply();
            } else {
                OneSdkManager.getSpHelper().put("enCalculationCount" + type,(count+1)).apply();
                // The first entry starts the window at the current time.
                if (count == 0) {
                    OneSdkManager.getSpHelper().put("enCalculationTimestamp" + type, System.currentTimeMillis()).apply();
                }
            }

            paramsMap.put("count", count + 1);
        } catch (Throwable tr) {
            paramsMap.put("extra", tr.getMessage());
        }

        // OCR sends one event per card type, reusing the same map with ocr_type overwritten each
        // time; an empty cardArray sends no event.
        if (param.bizType == BIZ_TYPE.TYPE_OCR && param.cardArray != null) {
            for (int i = 0; i < param.cardArray.size(); i++) {
                paramsMap.put("ocr_type", param.cardArray.get(i));
                Omega.trackEvent("pub_sstg_onesdk_en", OneSdkManager.initOmegaParam(paramsMap));
            }
        } else {
            Omega.trackEvent("pub_sstg_onesdk_en", OneSdkManager.initOmegaParam(paramsMap));
        }

    }

}

/*
 * Holds process-wide feature switches and string lists for the OneSDK flows as public static
 * fields, each with a getter and a setter. initApolloStatus reads a series of Apollo toggles one
 * after another, sometimes with their experiment parameters. It parses comma-separated parameters
 * with split and checks them against the caller's bizType, bizCode and device brand or model, then
 * stores each result through the setters. The getters and the isXxx(biz) membership checks expose
 * those stored values, so they only reflect remote settings once initApolloStatus has run. Until
 * then each field holds its initializer or the Java default. Some sections reset their fields
 * before reading a toggle; others write only when the toggle or its experiment is present, so
 * values from an earlier call can remain.
 */
package com.didi.safety.onesdk.business;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

/**
 * Static-only holder: nothing here reads or writes instance state, so every caller in the process
 * sees the same values.
 */
public class ApolloHolder {

    /**
     * Written at the end of the Camera2 section of initApolloStatus, so each call overwrites it
     * with that call's full check result.
     */
    public static volatile boolean useCamera2;
    public static volatile boolean oneCameraSwitch;
    public static volatile boolean enableFingerPrint;
    public static volatile boolean triggerWsg;
    public static volatile boolean entryDoubleCheck;
    public static volatile boolean collectDeviceStatus;
    public static volatile boolean glesVerify;
    public static volatile boolean recordFirstVideo;
    public static volatile boolean recordGlobalFaceFirstVideo;
    /**
     * 是否支持折叠屏幕
     */
    public static volatile boolean foldScreenAdaptable;
    public static volatile boolean useCarfaceComplete;
    public static volatile boolean globalFaceOriginalImage;
    public static volatile boolean unloadAttackModel;
    public static volatile boolean realtimeUpload;
    public static boolean reportCameraInfo;
    public static String loadSoWay;
    public static boolean colorfulFaceLog;
    public static int colorfulDelayFrame;
    public static boolean colorfulDrawCache;
    /**
     * Starts true, and initApolloStatus requests its toggle with true as well, so it is the only
     * boolean here that defaults to on.
     */
    public static volatile boolean specifyDefaultId = true;
    public static volatile boolean modelExistCheckReport;
    public static volatile boolean cameraPermissionCheckFocus;
    /**
     * 图像编码是否计算
     */
    public static volatile boolean calculateVideoEncode;
    public static volatile boolean checkGlobalFaceNormalVideoReady;
    /**
     * 是否允许 wsgenv 同步上报
     */
    public static volatile boolean wsgenvSyncReport;

    /**
     * Package names parsed from the packageName parameter of the OneSDK_Repeat_Entry experiment;
     * null until that toggle is allowed with an experiment.
     */
    public static volatile List<String> pkgList;

    /**
     * Biz types from the OneSDK_Trigger_Bluetooth experiment, matched exactly by
     * isTriggerBluetooth.
     */
    public static volatile List<String> bluetoothBiz;

    /**
     * Reset to null at the start of the model-exist-check section on every initApolloStatus call,
     * then refilled only when that toggle is allowed.
     */
    public static volatile List<String> modelExistCheckBiz;

    public static volatile List<String> interfaceEncrypt;

    /**
     * Parsed floats from the temperatureAndroidStart experiment parameter, stored only when all
     * start and end values parse and each list has at least three entries.
     */
    public static volatile List<Float> temperatureAndroidStartList;

    public static volatile List<Float> temperatureAndroidEndList;

    /**
     * Positive clip length taken from fingerprintCameraLength; zero or negative values are never
     * stored by initApolloStatus.
     */
    public static volatile int fingerVideoLength;

    public static boolean onlyCaptureFinger;

    /**
     * Initial 200 stays in place until the OneSDK_WSGENVSynchronousReport toggle is read with a
     * non-null result.
     */
    public static volatile int wsgenvSyncTimeout = 200;

    public static boolean cameraFrameAutoRotate;

    public static boolean asyncDetectRecord;

    public static boolean openOtherSideCamera;

    public static boolean ifxFastMallocV2;

    public static boolean notCheckRandomFrame;

    public static void setEidBackUp(boolean isEidBackUp) {

    }

    /**
     * Returns the one_camera_toggle result even though the method name differs from the field
     * name.
     */
    public static boolean switchCamera() {
        return oneCameraSwitch;
    }

    public static boolean isUseCamera2() {
        return useCamera2;
    }

    public static boolean isEnableFingerPrint() {
        return enableFingerPrint;
    }

    /**
     * May be null, because it is set only inside the fingerprint branch after parsing succeeds.
     */
    public static List<Float> getTemperatureAndroidStartList() {
        return temperatureAndroidStartList;
    }

    public static List<Float> getTemperatureAndroidEndList() {
        return temperatureAndroidEndList;
    }

    /**
     * Stays 0 until the fingerprint branch accepts a length, even if enableFingerPrint is false.
     */
    public static int getFingerVideoLength() {
        return fingerVideoLength;
    }

    public static boolean isOnlyCaptureFinger() {
        return onlyCaptureFinger;
    }

    public static boolean isTriggerWsg() {
        return triggerWsg;
    }

    public static boolean isEntryDoubleCheck() {
        return entryDoubleCheck;
    }

    public static boolean isGlesVerify() {
        return glesVerify;
    }

    public static boolean isSpecifyDefaultId() {
        return specifyDefaultId;
    }

    public static boolean isCollectDeviceStatus() {
        return collectDeviceStatus;
    }

    /**
     * May return null, or a list left over from an earlier call, when the repeat-entry toggle is
     * off.
     */
    public static List<String> getPkgList() {
        return pkgList;
    }

    public static void setIsGlobalFaceOriginalImage(boolean isUpload) {
        globalFaceOriginalImage = isUpload;
    }

    public static void setIsUnloadAttackModel(boolean isUnload) {
        unloadAttackModel = isUnload;
    }

    public static void setIsRecordFirstVideo(boolean isRecord) {
        recordFirstVideo = isRecord;
    }
    public static void setIsRecordGlobalFaceFirstVideo(boolean isRecord) {
        recordGlobalFaceFirstVideo = isRecord;
    }

    public static boolean isRecordGlobalFaceFirstVideo() {
        return recordGlobalFaceFirstVideo;
    }

    public static void setIsReportCameraInfo(boolean report) {
        reportCameraInfo = report;
    }

    public static boolean isReportCameraInfo() {
        return reportCameraInfo;
    }

    public static boolean getIsGlobalFaceOriginalImage() {
        return globalFaceOriginalImage;
    }

    public static boolean getIsRealtimeUpload() {
        return realtimeUpload;
    }

    /**
     * A null or empty list counts as no match. Otherwise biz must equal one trimmed entry exactly;
     * for example, the parameter "a, b" matches "b" but not "B" or "a,b".
     */
    public static boolean isTriggerBluetooth(String biz) {
        if (bluetoothBiz == null) {
            return false;
        }
        if (bluetoothBiz.isEmpty()) {
            return false;
        }
        return bluetoothBiz.contains(biz);
    }

    /**
     * Same membership rule as isTriggerBluetooth, applied to the list from
     * OneSDK_Interface_Encrypt.
     */
    public static boolean isInterfaceEncrypt(String biz) {
        if (interfaceEncrypt == null) {
            return false;
        }
        if (interfaceEncrypt.isEmpty()) {
            return false;
        }
        return interfaceEncrypt.contains(biz);
    }

    /**
     * Same membership rule, applied to the list from OneSDK_model_exist_check. That list is
     * cleared on each initApolloStatus call before the toggle is read.
     */
    public static boolean isModelExistCheck(String biz) {
        if (modelExistCheckBiz == null) {
            return false;
        }
        if (modelExistCheckBiz.isEmpty()) {
            return false;
        }
        return modelExistCheckBiz.contains(biz);
    }

    public static boolean isFoldScreenAdaptable() {
        return foldScreenAdaptable;
    }

    public static boolean isUnloadAttackModel() {
        return unloadAttackModel;
    }

    public static boolean isRecordFirstVideo() {
        return recordFirstVideo;
    }

    public static String getLoadSoWay() {
        return loadSoWay;
    }

    public static boolean isColorfulFaceLog() {
        return colorfulFaceLog;
    }

    public static int getColorfulDelayFrame() {
        return colorfulDelayFrame;
    }

    public static boolean isColorfulDrawCache() {
        return colorfulDrawCache;
    }

    public static boolean isModelExistCheckReport() {
        return modelExistCheckReport;
    }

    public static boolean isCameraPermissionCheckFocus() {
        return cameraPermissionCheckFocus;
    }

    public static boolean isCalculateVideoEncode() {
        return calculateVideoEncode;
    }

    public static boolean isCheckGlobalFaceNormalVideoReady() {
        return checkGlobalFaceNormalVideoReady;
    }

    public static boolean isWsgenvSyncReport() {
        return wsgenvSyncReport;
    }

    public static int getWsgenvSyncTimeout() {
        return wsgenvSyncTimeout;
    }

    public static boolean isUseCarfaceComplete() {
        return useCarfaceComplete;
    }

    public static boolean isCameraFrameAutoRotate() {
        return cameraFrameAutoRotate;
    }

    public static boolean isAsyncDetectRecord() {
        return asyncDetectRecord;
    }

    public static boolean isOpenOtherSideCamera() {
        return openOtherSideCamera;
    }

    public static boolean isIfxFastMallocV2() {
        return ifxFastMallocV2;
    }

    public static boolean isNotCheckRandomFrame() {
        return notCheckRandomFrame;
    }

    /**
     * Reads the toggles in a fixed order and writes the results through the setters. oneSdkParam
     * is dereferenced for bizType and bizCode, and bizType.toString() is called whenever the
     * Camera2, auto-rotate or other-side-camera toggles are allowed.
     */
    public static void initApolloStatus(OneSdkParam oneSdkParam) {
        // 单摄像头切前后方案
        IToggle t = Apollo.getToggle("one_camera_toggle", false);
        if (t != null) {
            // If getToggle gives null, the field keeps its previous value. The same holds for
            // every plain t != null toggle below.
            setOneCameraSwitch(t.allow());
        }

        //触发WSG
        t = Apollo.getToggle("OneSDK_Wsg_Triggger", false);
        if (t != null) {
            setIsTriggerWsg(t.allow());
        }

        //入口防护
        t = Apollo.getToggle("OneSDK_Entry_Double_Check", false);
        if (t != null) {
            setEntryDoubleCheck(t.allow());
        }

        //GLES 校验
        t = Apollo.getToggle("OneSDK_GLES_Verify", false);
        if (t != null) {
            setGlesVerify(t.allow());
        }

        //Camera2.0 指定默认摄像头
        t = Apollo.getToggle("OneSDK_Specify_Camera2Id", true);
        if (t != null) {
            // This is the only toggle here requested with true as the second argument, which
            // matches the field's initial true.
            setSpecifyDefaultId(t.allow());
        }

        //采集设备信息
        t = Apollo.getToggle("OneSDK_Collect_DeviceInfo", false);
        if (t != null) {
            setIsCollectDeviceStatus(t.allow());
        }

        //接口防护加密相关参数
        t = Apollo.getToggle("OneSDK_Interface_Encrypt", false);
        // The list is replaced only when the toggle is allowed and has an experiment. When the
        // toggle is denied, an earlier list stays in place.
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setIsInterfaceEncrypt(split(iExperiment.getParam("bizType", "")));
            }
        }

        //是否启用 Camera2.0
        boolean apiSafe = Build.VERSION.SDK_INT > Build.VERSION_CODES.N;
        // camera2AndroidApply starts false and is always stored after the nested checks, so any
        // failed check turns Camera2 off even if an earlier call turned it on.
        boolean camera2AndroidApply = false;
        //高于安卓7.0时才可启用 Camera2
        if (apiSafe) {
            t = Apollo.getToggle("OneSDK_Apply_Camera2", false);
            if (t != null && t.allow()) {
                IExperiment iExperiment = t.getExperiment();
                if (iExperiment != null) {
                    List<String> bizWhiteList = split(iExperiment.getParam("bizType_WhiteList", ""));
                    // All three conditions must pass. bizType's string form must be in
                    // bizType_WhiteList, String.valueOf(bizCode) must be in bizCode_WhiteList
                    // (bizCode 7 needs the entry "7"), and the device model must not be in
                    // model_BlackList.
                    if (bizWhiteList != null && !bizWhiteList.isEmpty()
                            && bizWhiteList.contains(oneSdkParam.bizType.toString())) {
                        List<String> bizCodeWhiteList =
                                split(iExperiment.getParam("bizCode_WhiteList", ""));
                        if (bizCodeWhiteList != null && !bizCodeWhiteList.isEmpty()
                                && (bizCodeWhiteList.contains(String.valueOf(oneSdkParam.bizCode)))) {
                            List<String> blackList = split(iExperiment.getParam("model_BlackList", ""));
                            // A missing or empty blacklist excludes no model.
                            if (blackList == null || blackList.isEmpty() || !blackList.contains(
                                    WsgSecInfo.model())) {
                                camera2AndroidApply = true;
                            }
                        }
                    }
                }
            }
        }
        // Stored on every call, so any failed check or an API level at or below N turns Camera2
        // off.
        setIsUseCamera2(camera2AndroidApply);

        //车脸 complete 开关
        if (oneSdkParam.bizType == BIZ_TYPE.TYPE_CAR_FACE) {
            // The reset runs only for car-face calls. For other biz types useCarfaceComplete keeps
            // whatever value it had.
            setIsUseCarfaceComplete(false);
            t = Apollo.getToggle("OneSDK_CarFace_complete", false);
            if (t != null && t.allow()) {
                IExperiment iExperiment = t.getExperiment();
                if (iExperiment != null) {
                    String allFlowRate = iExperiment.getParam("all_flowRate", "0");
                    // all_flowRate "1" enables complete mode for every bizCode. Any other value,
                    // including the default "0", falls back to the bizCode whitelist.
                    if (allFlowRate.equals("1")) {
                        setIsUseCarfaceComplete(true);
                    } else {
                        List<String> bizCodeWhiteList =
                                split(iExperiment.getParam("bizCode_WhiteList", ""));
                        if (bizCodeWhiteList != null && !bizCodeWhiteList.isEmpty()
                                && (bizCodeWhiteList.contains(String.valueOf(oneSdkParam.bizCode)))) {
                            setIsUseCarfaceComplete(true);
                        }
                    }
                }
            }
        }

        //指纹拍摄降温方案
        boolean fingerPrint = false;
        // Needs the same API level gate as Camera2. fingerPrint stays false unless every step
        // below completes.
        if (apiSafe) {
            t = Apollo.getToggle("OneSDK_fingerprintCameraSwitch", false);
            if (t != null && t.allow()) {
                IExperiment iExperiment = t.getExperiment();
                if (iExperiment != null) {
                    List<String> bizCodeWhiteList = split(iExperiment.getParam("bizCode_WhiteList", ""));
                    if (bizCodeWhiteList != null && !bizCodeWhiteList.isEmpty()
                            && (bizCodeWhiteList.contains(String.valueOf(oneSdkParam.bizCode)))) {
                        List<String> start = split(iExperiment.getParam("temperatureAndroidStart", ""));
                        List<String> end = split(iExperiment.getParam("temperatureAndroidEnd", ""));
                        LinkedList<Float> startFloatList = new LinkedList<>();
                        LinkedList<Float> endFloatList = new LinkedList<>();
                        // Each break below leaves this labeled block early, so fingerPrint stays
                        // false. Both temperature lists need at least three entries, so "38,40"
                        // with "36,38,40" is rejected before any parsing.
                        fingerprintConfig:
                        if (start.size() >= 3 && end.size() >= 3) {
                            try {
                                for (String element : start) {
                                    startFloatList.add(Float.parseFloat(element));
                                }
                                for (String s : end) {
                                    endFloatList.add(Float.parseFloat(s));
                                }
                                // Reached only when every start and end value parsed. One bad
                                // value such as "38,x,42" stores neither list.
                                setTemperatureAndroidStartList(startFloatList);
                                setTemperatureAndroidEndList(endFloatList);
                            } catch (NumberFormatException e) {
                                break fingerprintConfig;
                            }
                            // By this point the temperature lists are already stored. A later
                            // break leaves them set while enableFingerPrint ends up false.
                            String fingerprintCameraLength =
                                    iExperiment.getParam("fingerprintCameraLength", "0");
                            try {
                                int length = Integer.parseInt(fingerprintCameraLength);
                                // For example, "10" stores 10 and continues, while "0", "-5" or
                                // "abc" break out with fingerVideoLength unchanged.
                                if (length <= 0) {
                                    break fingerprintConfig;
                                }
                                setFingerVideoLength(length);
                            } catch (NumberFormatException e) {
                                break fingerprintConfig;
                            }
                            // Only the exact string "1" turns on capture-only mode; the default
                            // "0" or anything else turns it off.
                            String onlyCapture = iExperiment.getParam("onlyCapture", "0");
                            setOnlyCaptureFinger(onlyCapture.equals("1"));
                            fingerPrint = true;
                        }
                    }
                }
            }
        }
        // Stored on every call, so any failed step, or an API level at or below N, turns
        // fingerprint mode off.
        setEnableFingerPrint(fingerPrint);

        //触发蓝牙
        t = Apollo.getToggle("OneSDK_Trigger_Bluetooth", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                // Replaced only when the toggle is allowed with an experiment; otherwise the
                // earlier bluetoothBiz is kept.
                setBluetoothBiz(split(iExperiment.getParam("biz_type", "")));
            }
        }

        //重复入口
        t = Apollo.getToggle("OneSDK_Repeat_Entry", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                // Same replace-only-when-allowed rule as the bluetooth list.
                setPkgList(split(iExperiment.getParam("packageName", "")));
            }
        }

        //是否上传实时原图
        t = Apollo.getToggle("OneSDK_RealTimeOriginalImage", false);
        if (t != null) {
            setIsRealtimeUpload(t.allow());
        }

        //是否上传原图
        t = Apollo.getToggle("OneSDK_faceOriginalImage", false);
        // With no reset before it, a denied toggle leaves globalFaceOriginalImage at its previous
        // value. When the toggle is allowed, enable must be exactly "1".
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setIsGlobalFaceOriginalImage("1".equals(iExperiment.getParam("enable", "")));
            }
        }

        //是否卸载AttackModel
        t = Apollo.getToggle("OneSDK_Unload_AttackModel", false);
        if (t != null) {
            setIsUnloadAttackModel(t.allow());
        }

        //是否录制起始视频
        t = Apollo.getToggle("OneSDK_Record_FirstVideo", false);
        if (t != null) {
            setIsRecordFirstVideo(t.allow());
        }

        //是否录制faceFirstVideo视频
        setIsRecordGlobalFaceFirstVideo(false);
        // The flag was forced false just before this toggle is read, so a missing or denied
        // toggle, or an enable other than "1", leaves it false.
        t = Apollo.getToggle("OneSDK_faceFirstVideo", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setIsRecordGlobalFaceFirstVideo("1".equals(iExperiment.getParam("enable", "")));
            }
        }

        //是否适配折叠屏
        t = Apollo.getToggle("OneSDK_FoldScreen_Adaptation", false);
        if (t != null) {
            setFoldScreenAdaptable(t.allow());
        }

        // Both values are cleared before the toggle is read, so a denied toggle removes the biz
        // list from an earlier call.
        setModelExistCheckBiz(null);
        setModelExistCheckReport(false);
        t = Apollo.getToggle("OneSDK_model_exist_check", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setModelExistCheckBiz(split(iExperiment.getParam("biz_type", "")));
                // report must be exactly "1". An allowed toggle whose experiment lacks report
                // still fills the biz list but leaves reporting off.
                setModelExistCheckReport("1".equals(iExperiment.getParam("report", "")));
            }
        }

        //是否检测相机权限及焦点状态优化
        setCameraPermissionCheckFocus(false);
        // The flag was reset to false just before, so only check_focus "1" from an allowed
        // experiment turns it on.
        t = Apollo.getToggle("OneSDK_camera_permission_check_focus", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setCameraPermissionCheckFocus("1".equals(iExperiment.getParam("check_focus", "")));
            }
        }

        //图像编码是否计算
        t = Apollo.getToggle("OneSDK_Calculate_Encode", false);
        if (t != null) {
            setCalculateVideoEncode(t.allow());
        }

        // 是否检查普通视频已就绪
        setCheckGlobalFaceNormalVideoReady(false);
        // The flag was reset to false just before, and it turns on only when enable is "1".
        t = Apollo.getToggle("OneSDK_check_normal_video_ready", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setCheckGlobalFaceNormalVideoReady("1".equals(iExperiment.getParam("enable", "")));
            }
        }

        //wsgenv 是否同步上报
        t = Apollo.getToggle("OneSDK_WSGENVSynchronousReport", false);
        // A null toggle leaves both the flag and the timeout unchanged, which keeps the initial
        // 200 on a first call.
        if (t != null) {
            if (t.allow()) {
                setWsgenvSyncReport(true);
                // Once allowed, the timeout changes only when an experiment exists. A missing
                // experiment keeps the previous timeout.
                IExperiment iExperiment = t.getExperiment();
                if (iExperiment != null) {
                    String synchTime = iExperiment.getParam("synchTime", "");
                    // For example, synchTime "150" stores 150, while "" or "abc" stores 0.
                    if (!TextUtils.isEmpty(synchTime)) {
                        try {
                            setWsgenvSyncTimeout(Integer.parseInt(synchTime));
                        } catch (Throwable e) {
                            setWsgenvSyncTimeout(0);
                        }
                    } else {
                        setWsgenvSyncTimeout(0);
                    }
                }
            } else {
                // A denied toggle turns synchronous reporting off and also zeroes the timeout.
                setWsgenvSyncReport(false);
                setWsgenvSyncTimeout(0);
            }
        }

        // 是否启用自动旋转
        t = Apollo.getToggle("OneSDK_frame_auto_rotate", false);
        // Both flags are reset before the allow check, so a denied or missing toggle leaves both
        // false.
        setIsReportCameraInfo(false);
        setIsCameraFrameAutoRotate(false);
        if (t != null && t.allow()) {
            // Rotation starts on and is turned off by any of the branches below. Camera info
            // reporting is turned on whenever this toggle is allowed, whatever biz or model is in
            // use.
            boolean rotate = true;
            //上报相机信息
            setIsReportCameraInfo(true);
            try {
                IExperiment iExperiment = t.getExperiment();
                if (iExperiment != null) {
                    List<String> bizType = split(iExperiment.getParam("biz_type", ""));
                    // If bizType is not in the biz_type list, or there is no experiment, rotation
                    // is turned off. When bizType is listed, rotation stays on unless a whitelist
                    // entry matches.
                    if (bizType != null && bizType.contains(oneSdkParam.bizType.toString())) {
                        // 命中白名单的机型不自动旋转，白名单解析失败时仍旋转
                        try {
                            // model_white_list is JSON for AutoFrameRotateWhiteList, such as
                            // {"brandModels":[{"brand":"*","model":["M1"]}]}. A parse failure is
                            // swallowed, so rotation stays on.
                            String whiteListStr = iExperiment.getParam("model_white_list", "");
                            if (!TextUtils.isEmpty(whiteListStr)) {
                                AutoFrameRotateWhiteList whiteList =
                                        new Gson().fromJson(whiteListStr, AutoFrameRotateWhiteList.class);
                                if (whiteList != null && whiteList.brandModels != null
                                        && !whiteList.brandModels.isEmpty()) {
                                    String curBrand = WsgSecInfo.brand(OneSdkManager.getApplicationContext());
                                    String curModel = WsgSecInfo.model(OneSdkManager.getApplicationContext());
                                    for (AutoFrameRotateWhiteList.BrandModel brandModel : whiteList.brandModels) {
                                        // Entries with a null brand, a null model list or an empty
                                        // model list are skipped.
                                        if (brandModel != null && brandModel.brand != null && brandModel.model != null
                                                && !brandModel.model.isEmpty()) {
                                            // An entry matches when its brand is "*" or equals the
                                            // current brand, and its model list contains "*" or
                                            // the current model. With brand "*" and model ["M1"],
                                            // a device reporting M1 stops rotating.
                                            if (("*".equals(brandModel.brand) || brandModel.brand.equals(curBrand))
                                                    && (brandModel.model.contains("*")
                                                    || brandModel.model.contains(curModel))) {
                                                rotate = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable ignored) {

                        }
                    } else {
                        rotate = false;
                    }
                } else {
                    rotate = false;
                }
            } catch (Throwable throwable) {
                // Any other failure in this block, such as getExperiment throwing, turns rotation
                // off instead of leaving it on.
                rotate = false;
            }
            setIsCameraFrameAutoRotate(rotate);
        }

        // 对于动态加载so库，加载方式
        setLoadSoWay(null);
        // loadSoWay is reset to null first. An allowed toggle with an experiment stores the way
        // parameter, which can be an empty string when the parameter is absent.
        t = Apollo.getToggle("OneSDK_load_so_way", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setLoadSoWay(iExperiment.getParam("way", ""));
            }
        }

        // 上报色彩信息
        setColorfulFaceLog(false);
        setColorfulDelayFrame(0);
        setColorfulDrawCache(false);
        // All three colorful values are reset before this, so they keep 0 or false unless the
        // experiment supplies them.
        t = Apollo.getToggle("OneSDK_colorful_log", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                setColorfulFaceLog("1".equals(iExperiment.getParam("report", "")));
                String drawCache = iExperiment.getParam("drawCache", "0");
                if (!TextUtils.isEmpty(drawCache)) {
                    try {
                        // For example, drawCache "1" gives true, "2" gives false, and "abc"
                        // throws, which is swallowed and leaves the reset false.
                        setColorfulDrawCache(1 == Integer.parseInt(drawCache));
                    } catch (Throwable ignored) {

                    }
                }
                String delayFrame = iExperiment.getParam("delayFrame", "0");
                if (!TextUtils.isEmpty(delayFrame)) {
                    try {
                        // For example, delayFrame "3" stores 3, while an unparsable value leaves
                        // the reset 0.
                        setColorfulDelayFrame(Integer.parseInt(delayFrame));
                    } catch (Throwable ignored) {

                    }
                }
            }
        }

        // 异步检测录制分离
        setAsyncDetectRecord(false);
        // The flag was reset to false, so it is true exactly when this toggle is allowed.
        t = Apollo.getToggle("OneSDK_async_detect_record", false);
        if (t != null && t.allow()) {
            setAsyncDetectRecord(true);
        }

        // 部分业务主动开启另一个摄像头
        setOpenOtherSideCamera(false);
        t = Apollo.getToggle("OneSDK_open_other_side_camera", false);
        // open starts false and is stored only when the toggle is allowed. A denied toggle keeps
        // the false set just above.
        if (t != null && t.allow()) {
            boolean open = false;
            try {
                IExperiment iExperiment = t.getExperiment();
                if (iExperiment != null) {
                    List<String> bizType = split(iExperiment.getParam("biz_type", ""));
                    // bizType must be in biz_type and the device model must be in model. Both
                    // lists must be non-empty, so leaving either parameter empty disables it.
                    if (bizType != null && !bizType.isEmpty() && bizType.contains(oneSdkParam.bizType.toString())) {
                        List<String> model = split(iExperiment.getParam("model", ""));
                        if (model != null && !model.isEmpty() && model.contains(
                                WsgSecInfo.model(OneSdkManager.getApplicationContext()))) {
                            open = true;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any exception while reading the experiment or the device model leaves the
                // other-side camera off.
                open = false;
            }
            setOpenOtherSideCamera(open);
        }
        // 开启Ifx快速内存分配器v2
        setIfxFastMallocV2(false);
        t = Apollo.getToggle("OneSDK_ifx_fast_malloc_v2", false);
        if (t != null && t.allow()) {
            IExperiment iExperiment = t.getExperiment();
            if (iExperiment != null) {
                // Needs an allowed toggle and enable exactly "1"; otherwise the flag keeps the
                // false reset just before.
                setIfxFastMallocV2("1".equals(iExperiment.getParam("enable", "")));
            }
        }

        // 不校验随机帧开关
        setNotCheckRandomFrame(false);
        t = Apollo.getToggle("OneSDK_not_check_random_frame", false);
        // The flag was reset to false first, so it follows the toggle's allow state directly.
        if (t != null && t.allow()) {
            setNotCheckRandomFrame(true);
        }
    }

    @Keep
    public static class AutoFrameRotateWhiteList {

        @Keep
        public static class BrandModel {
            /**
             * Either "*" to match any brand, or a brand compared with equals against
             * WsgSecInfo.brand.
             */
            public String brand;
            /**
             * List of model names, or "*" as an entry, checked with List.contains against the
             * current model.
             */
            public List<String> model;
        }

        public List<BrandModel> brandModels;

        /**
         * The constructor is private; Gson creates instances through reflection when parsing.
         */
        private AutoFrameRotateWhiteList() {
        }
    }

    public static void setOneCameraSwitch(boolean isSwitch) {
        ApolloHolder.oneCameraSwitch = isSwitch;
    }

    /**
     * Stores the list reference exactly as given, with no copy. isTriggerBluetooth then reads it,
     * and null is allowed and treated as no match.
     */
    public static void setBluetoothBiz(List<String> isBluetoothBiz) {
        ApolloHolder.bluetoothBiz = isBluetoothBiz;
    }

    public static void setIsCollectDeviceStatus(boolean isCollect) {
        collectDeviceStatus = isCollect;
    }

    public static void setGlesVerify(boolean verify) {
        glesVerify = verify;
    }

    public static void setEntryDoubleCheck(boolean isCheck) {
        entryDoubleCheck = isCheck;
    }

    public static void setIsTriggerWsg(boolean isTrigger) {
        triggerWsg = isTrigger;
    }

    public static void setPkgList(List<String> pkgListStr) {
        ApolloHolder.pkgList = pkgListStr;
    }

    public static void setIsRealtimeUpload(boolean isUpload) {
        realtimeUpload = isUpload;
    }

    public static void setIsInterfaceEncrypt(List<String> isInterfaceEncrypt) {
        ApolloHolder.interfaceEncrypt = isInterfaceEncrypt;
    }

    /**
     * Stores the reference directly. initApolloStatus passes a fresh LinkedList on each successful
     * parse.
     */
    public static void setTemperatureAndroidStartList(List<Float> temperatureAndroidStartList) {
        ApolloHolder.temperatureAndroidStartList = temperatureAndroidStartList;
    }

    public static void setTemperatureAndroidEndList(List<Float> temperatureAndroidEndList) {
        ApolloHolder.temperatureAndroidEndList = temperatureAndroidEndList;
    }

    public static void setFingerVideoLength(int fingerLength) {
        ApolloHolder.fingerVideoLength = fingerLength;
    }

    public static void setOnlyCaptureFinger(boolean only) {
        ApolloHolder.onlyCaptureFinger = only;
    }

    public static void setIsUseCamera2(boolean isCamera2) {
        ApolloHolder.useCamera2 = isCamera2;
    }

    public static void setIsUseCarfaceComplete(boolean isComplete) {
        ApolloHolder.useCarfaceComplete = isComplete;
    }

    public static void setEnableFingerPrint(boolean isFingerPrint) {
        ApolloHolder.enableFingerPrint = isFingerPrint;
    }

    public static void setSpecifyDefaultId(boolean isSpecify) {
        specifyDefaultId = isSpecify;
    }

    public static void setFoldScreenAdaptable(boolean isAdaptable) {
        foldScreenAdaptable = isAdaptable;
    }

    public static void setModelExistCheckBiz(List<String> bizList) {
        modelExistCheckBiz = bizList;
    }

    public static void setModelExistCheckReport(boolean isReport) {
        modelExistCheckReport = isReport;
    }

    public static void setCameraPermissionCheckFocus(boolean isCheck) {
        cameraPermissionCheckFocus = isCheck;
    }

    public static void setCalculateVideoEncode(boolean calculate) {
        calculateVideoEncode = calculate;
    }

    public static void setCheckGlobalFaceNormalVideoReady(boolean check) {
        checkGlobalFaceNormalVideoReady = check;
    }

    public static void setWsgenvSyncReport(boolean isSync) {
        wsgenvSyncReport = isSync;
    }

    /**
     * Accepts any int without a range check. initApolloStatus writes 0 for empty or unparsable
     * values.
     */
    public static void setWsgenvSyncTimeout(int timeout) {
        wsgenvSyncTimeout = timeout;
    }

    public static void setLoadSoWay(String loadSoWay) {
        ApolloHolder.loadSoWay = loadSoWay;
    }

    public static void setColorfulFaceLog(boolean colorfulFaceLog) {
        ApolloHolder.colorfulFaceLog = colorfulFaceLog;
    }

    public static void setColorfulDelayFrame(int colorfulDelayFrame) {
        ApolloHolder.colorfulDelayFrame = colorfulDelayFrame;
    }

    public static void setColorfulDrawCache(boolean colorfulDrawCache) {
        ApolloHolder.colorfulDrawCache = colorfulDrawCache;
    }

    public static void setIsCameraFrameAutoRotate(boolean autoRotate) {
        ApolloHolder.cameraFrameAutoRotate = autoRotate;
    }

    public static void setAsyncDetectRecord(boolean asyncDetectRecord) {
        ApolloHolder.asyncDetectRecord = asyncDetectRecord;
    }

    public static void setOpenOtherSideCamera(boolean openOtherSideCamera) {
        ApolloHolder.openOtherSideCamera = openOtherSideCamera;
    }

    public static void setIfxFastMallocV2(boolean ifxFastMallocV2) {
        ApolloHolder.ifxFastMallocV2 = ifxFastMallocV2;
    }

    public static void setNotCheckRandomFrame(boolean notCheckRandomFrame) {
        ApolloHolder.notCheckRandomFrame = notCheckRandomFrame;
    }

    /**
     * Never returns null: null input, or input with no usable entries, yields a new empty
     * LinkedList.
     */
    public static List<String> split(String str) {
        if (str == null) {
            return new LinkedList<>();
        }
        // String.split drops trailing empty pieces, so ",,," gives length 0 while "" gives one
        // empty piece, which is then filtered out below.
        String[] split = str.split(",");
        if (split == null || split.length == 0) {
            return new LinkedList<>();
        }
        LinkedList<String> list = new LinkedList<>();
        for (String s : split) {
            // Entries are trimmed and blank ones dropped, so " a, ,b ," becomes [a, b]. Duplicates
            // are kept.
            s = s.trim();
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

}

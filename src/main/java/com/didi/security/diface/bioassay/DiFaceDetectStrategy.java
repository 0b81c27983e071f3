/*
 * Runs one face-liveness session on top of DetectStrategy, driven by the server's guide response.
 * onStartDetect reads that response into typed settings, pushes quality, color or random-frame
 * thresholds into the algorithm singleton, starts video recording and sensor collection, and
 * builds the detection helpers. For face-plus plans it builds an FppDetectHelper; otherwise it
 * builds a DetectHelper and, for action plans, a LivenessHelper, each registered as an activity
 * lifecycle observer. onAlgoResult then routes every frame to the helper that matches alivePlan.
 * onRecordResult fills the video path fields, uploadCaptureData packs pictures and features into
 * captureData for the business strategy, and on quit uploadFailData may first send encrypted error
 * counts, behavior trace and best picture.
 */
package com.didi.security.diface.bioassay;

import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.safety.onesdk.util.JpgUtils;
import com.didi.safety.onesdk.util.MemoryCollectUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didi.security.diface.R;
import com.didi.security.diface.behavior.BehaviorTraceData;
import com.didi.security.diface.fpp.FppDetectHelper;
import com.didi.security.diface.utils.AESUtil;
import com.didi.security.diface.utils.ApiUtil;
import com.didi.security.diface.utils.ConUtil;
import com.didi.security.diface.utils.FaceSensorDataCollector;
import com.didi.security.wireless.SecurityLib;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DebugUtils;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 检测策略，负责依据检测结果判断动作完成情况
 */
public class DiFaceDetectStrategy extends DetectStrategy {

    /**
     * 行为数据上报地址
     */
    public static final String reportUrl = OneSdkManager.getUrl(ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "/dd_face_report_behavior_encrypt" : "/dd_face_report_behavior"));
    /**
     * Taken from OneSdkManager in the constructor rather than from the business strategy argument.
     */
    public final Context appContext;
    public final OneSdkParam oneSdkParam;
    /**
     * The constructor casts its BusinessStrategy argument to DiFaceBusinessStrategy, so any other
     * subclass fails with ClassCastException at construction.
     */
    public final DiFaceBusinessStrategy businessStrategy;
    /**
     * 第一轮录制的视频路径
     */
    public String firstVideoPath;
    /**
     * 第二轮录制的视频路径
     */
    public String secondVideoPath;
    /**
     * 视频地址
     */
    public String videoPath;
    //记录录制当前状态
    public boolean isRecordingVideo;
    /** Cleared by the first face-detected callback (DiFaceDetectStrategy$2.handleFaceStart). */
    public boolean isFirstFace = true;
    /** Cleared when the first face starts or stops the first video. */
    public boolean isFirstVideo = true;
    //记录是否已开始检测
    public boolean started = false;
    public String extraVideoPath;
    /**
     * captureInfo, steadyConfig and alivePlan are copied once from guideResponse in the
     * constructor; captureInfo and steadyConfig may be null and most readers check for that, while
     * alivePlan selects the whole detection path (face-plus, colorful, action or bio).
     */
    public final DiFaceGuideResponseResult.CaptureInfo captureInfo;
    public final DiFaceGuideResponseResult.Steady steadyConfig;
    public final int alivePlan;
    /**
     * Created in onStartDetect only for face-plus plans; onAlgoResult calls it without a null
     * check for those plans, so frames must not arrive before onStartDetect has run.
     */
    public FppDetectHelper fppDetectHelper;
    public final DiFaceDetectView detectView;
    /**
     * Built once in onStartDetect for non-face-plus plans; the null check there means a restart
     * reuses the same helper and its builder settings.
     */
    public DetectHelper detectHelper;
    public boolean readyForDetect = true;
    /**
     * uploadFailData writes this value, as a string, into the m4 field of the behavior trace
     * before encrypting it.
     */
    public int behaviorFlag;
    public int lastAlgoState = -1;
    public final DiFaceGuideResponseResult guideResponse;
    /**
     * Created once in onStartDetect for ALIVE_ACTION, ALIVE_ACTION_V2 and
     * ALIVE_BIO_LIVENESS_COLORFUL plans, then given the plan's face_plus_action list.
     */
    public LivenessHelper livenessHelper;

    /**
     * True only when the guide response's isBarrierFree is exactly "1".
     */
    public boolean barrierFree = false;

    /**
     * 停止录制后延迟上传的时长（毫秒）
     */
    public int stopDelayMillis = 0;

    /**
     * Both objects are final and filled in place by onStartDetect's colorful branch; the same
     * instances go to DetectHelper.Builder and are read by updateColorfulBackColor and
     * isAddLightSensor.
     */
    public final DetectHelper.GuideExtra guideExtra = new DetectHelper.GuideExtra();
    public final DetectHelper.GuideColorInfo guideColorInfo = new DetectHelper.GuideColorInfo();
    /**
     * Created at zero on the first non-face-plus start and kept across later starts.
     */
    public AtomicInteger attemptCount;

    public DiFaceCaptureData captureData;

    @Override
    public float bpp() {
        // The server value wins only when positive; for example bpp 0 or a missing captureInfo
        // falls back to the parent's default.
        if (captureInfo != null && captureInfo.bpp > 0) {
            return captureInfo.bpp;
        }
        return super.bpp();
    }

    @Override
    public int fps() {
        // Same rule as bpp: a positive server fps is used, otherwise the parent's value.
        if (captureInfo != null && captureInfo.fps > 0) {
            return captureInfo.fps;
        }
        return super.fps();
    }

    @Override
    public int getDetectPattern(GuideResponseResult.Card card) {
        return 0;
    }

    @Override
    public boolean isUseFrontCamera() {
        return true;
    }

    @Override
    public boolean isEnableVideoEncrypt() {
        return false;
    }

    @Override
    public boolean isRealtimeUpload() {
        // Real-time upload follows isRealTimeVideoMode, so it needs both videoCapture and
        // isRealTimeUpload set to "1".
        return isRealTimeVideoMode();
    }

    public DiFaceCaptureData getCaptureData() {
        return captureData;
    }

    public DiFaceBusinessStrategy getDifaceBusinessStrategy() {
        return businessStrategy;
    }

    public DetectHelper getDetectHelper() {
        return detectHelper;
    }

    public float getLightLevel() {
        return lightLevel;
    }

    /**
     * Packs the light sensor callback code, exception text and accuracy into one JSON string;
     * returns null if building the JSON throws.
     */
    public String getLightSensorMessage() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("callback", lightCallbackCode);
            obj.put("exception", lightException);
            obj.put("accuracy", lightAccuracy);
            return obj.toString();
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    @Override
    public DetectModel[] getDetectModels() {
        return new DetectModel[]{DetectModel.DiFaceBioModelType};
    }

    @Override
    public int getPhotoFrameConfigType() {
        // Type 3 is requested only when isSupportRandomRect holds, otherwise 0;
        // isCustomizePreviewSize returns the inverse of the same test.
        if (isSupportRandomRect()) {
            return 3;
        }
        return 0;
    }

    @Override
    public boolean isCustomizePreviewSize() {
        if (isSupportRandomRect()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isThirdParty() {
        // Face-plus plans always report as third party; other plans defer to the parent.
        if (ConUtil.isFacePlus(alivePlan)) {
            return true;
        }
        return super.isThirdParty();

    }

    /**
     * Holds the first and second round video paths; they are empty strings after onStartDetect
     * resets them and null before the first start.
     */
    public Map<String, String> getRLData() {
        Map<String, String> data = new HashMap<>();
        data.put("RTF", firstVideoPath);
        data.put("RTS", secondVideoPath);
        return data;
    }

    public DiFaceDetectStrategy(BusinessStrategy businessStrategy, DiFaceGuideResponseResult guideResponse, DiFaceDetectView detectView) {
        // guideResponse must be non-null, because steady, captureInfo, alivePlan and isBarrierFree
        // are read from it directly.
        appContext = OneSdkManager.getApplicationContext();
        this.businessStrategy = (DiFaceBusinessStrategy) businessStrategy;
        this.guideResponse = guideResponse;
        steadyConfig = guideResponse.steady;
        barrierFree = TextUtils.equals("1", guideResponse.isBarrierFree);
        captureInfo = guideResponse.captureInfo;
        alivePlan = guideResponse.alivePlan;
        this.detectView = detectView;
        oneSdkParam = OneSdkManager.getOneSdkParam();
    }

    public byte[] lastFrameData = null;

    public final boolean isRealTimeVideoMode() {
        // Both flags must be the string "1"; for example videoCapture "1" with isRealTimeUpload
        // "0" gives false.
        if (guideResponse != null && TextUtils.equals("1", guideResponse.videoCapture)) {
            if (captureInfo != null && TextUtils.equals("1", captureInfo.isRealTimeUpload)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final boolean isNewPlanMode() {
        // The new quality plan needs a non-null response that reports isNewPlan, and never applies
        // to face-plus plans.
        return guideResponse != null && guideResponse.isNewPlan() && !ConUtil.isFacePlus(alivePlan);
    }

    /**
     * 检测结果回调
     * 包含 {@link #detectHelper} 和 {@link #fppDetectHelper}
     *
     * @param detectResultBean 检测结果
     * @param data             图片数据
     * @param width            图片大小
     * @param height           图片大小
     */
    @Override
    public void onAlgoResult(@NonNull DetectResultBean detectResultBean, byte[] data, int width, int height) {
        // alivePlan is final, so this local copy only shortens the checks below.
        int nowAlivePlan = alivePlan;

        // Face-plus frames go to fppDetectHelper before the detectStopped check, so that helper
        // still receives frames after detection is marked stopped.
        if (ConUtil.isFacePlus(nowAlivePlan)) {
            fppDetectHelper.handleDetectData(data, width, height);
            return;
        }
        if (detectStopped) {
            return;
        }

        // Empty frames, zero or negative sizes and results without a face result are dropped
        // without reaching detectHelper.
        if (detectResultBean == null || data == null || width <= 0 || height <= 0) {
            return;
        }
        if (detectResultBean.diFaceResultBean == null) {
            return;
        }

        // 色彩方案中，人脸状态不在 0~3 时只触发一次录制检测回调
        if (ConUtil.isColorful(nowAlivePlan)) {
            // In colorful plans, a face_flag outside 0 to 3 fires detect(2) on the face record
            // detector once; colorfulTriggered keeps later bad frames from firing it again until
            // onStartDetect resets the flag.
            int errorType = detectResultBean.diFaceResultBean.face_flag;
            if (0 != errorType && 1 != errorType && 2 != errorType && 3 != errorType) {
                if (!colorfulTriggered) {
                    colorfulTriggered = true;
                    getDifaceBusinessStrategy().getFaceRecordDetector().detect(2, null);
                }


            }
        }
        // Every accepted frame, colorful or not, continues to detectHelper along with the raw data
        // and the result's extra field.
        detectHelper.handleDetectResult(detectResultBean.diFaceResultBean, data, width, height, detectResultBean.extra);
    }

    public DiFaceGuideResponseResult guideResponseResult() {
        return guideResponse;
    }


    public int detectCount = 0;
    public int frameSkipCount = 0;

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (detectView != null) {
            detectView.title(title);
        }
    }

    public final int getTimeoutSeconds() {
        // A server limit below ConUtil.TIMEOUT_DURATION_DEFAULT_MIN or a missing steady block
        // gives ConUtil.TIMEOUT_DURATION_DEFAULT; any fractional part of a valid limit is cut by
        // the int cast.
        if (steadyConfig != null && steadyConfig.timeLimit >= ConUtil.TIMEOUT_DURATION_DEFAULT_MIN) {
            return (int) steadyConfig.timeLimit;
        }
        return ConUtil.TIMEOUT_DURATION_DEFAULT;
    }

    @Override
    public void onStartDetect() {
        //重置逻辑
        detectStopped = false;
        final DiFaceGuideResponseResult guideResponse = guideResponseResult();
        // detectStopped was cleared just above so onAlgoResult accepts frames again; getWarnInfo
        // must return non-null here.
        detectView.setWarnInfo(guideResponse.getWarnInfo().livingPageTxt);
        final int nowAlivePlan = alivePlan;

        if (DebugUtils.isDebug()) {
            SystemUtils.log(Log.INFO, "facePlan", "currentAlivePlan:" + alivePlan, null);
            SystemUtils.log(Log.INFO, "facePlan", "isFaceQualityConfig:" + guideResponse.isFaceQualityConfig, null);
        }
        // New plan mode sends the quality switches and every threshold from the guide response;
        // each threshold object read here must be non-null or this start throws.
        if (isNewPlanMode()) {
            final boolean isNeedColor = ConUtil.isColorful(alivePlan);

            AlphaOnesdk.getInstance().setNewFaceQ(
                    1 == guideResponse.isFaceQualityConfig,
                    1 == guideResponse.multipleFaces.effect);
            AlphaOnesdk.getInstance().setNewFaceQThresh(
                    isNeedColor,
                    guideResponse.incompleteFace.threshold,
                    guideResponse.minRatioFace.threshold,
                    guideResponse.maxRatioFace.threshold,
                    guideResponse.centerRatioFace.threshold,
                    guideResponse.multipleFaces.threshold,
                    guideResponse.pitch.threshold,
                    guideResponse.yaw.threshold,
                    guideResponse.occlusion.threshold,
                    guideResponse.illumination.threshold,
                    guideResponse.sharpness.threshold,
                    guideResponse.qualityComparisonScore.threshold
            );
            if (DebugUtils.isDebug()) {
                SystemUtils.log(Log.INFO, "facePlan", "AlphaOnesdk.setNewFaceQ(isNewFaceQuality="
                                + (1 == guideResponse.isFaceQualityConfig) + ",isCheckMultipleFaces=" + (1 == guideResponse.multipleFaces.effect) + ")",
                        null
                );
                SystemUtils.log(Log.INFO, "facePlan", "AlphaOnesdk.setNewFaceQThresh(isNeedcolor=" + isNeedColor
                                + ",incompleteFace=" + guideResponse.incompleteFace.threshold
                                + ",minRatioFace=" + guideResponse.minRatioFace.threshold
                                + ",maxRatioFace=" + guideResponse.maxRatioFace.threshold
                                + ",centerRatioFace=" + guideResponse.centerRatioFace.threshold
                                + ",multipleFaces=" + guideResponse.multipleFaces.threshold
                                + ",pitch=" + guideResponse.pitch.threshold
                                + ",yaw=" + guideResponse.yaw.threshold
                                + ",occlusion=" + guideResponse.occlusion.threshold
                                + ",illumination=" + guideResponse.illumination.threshold
                                + ",sharpness=" + guideResponse.sharpness.threshold
                                + ",qualityComparisonScore=" + guideResponse.qualityComparisonScore.threshold
                                + ")",
                        null
                );
            }

        } else if (ConUtil.isColorful(alivePlan)) {
            // guideColorInfo is read here before the colorful branch further down fills it from
            // colorInfo, so these values are whatever the field defaults or an earlier start left
            // in it.
            AlphaOnesdk.getInstance().setColorParams(true,
                    guideColorInfo.colorMin, guideColorInfo.colorMax,
                    guideColorInfo.colorYaw, guideColorInfo.colorPitch);
            if (DebugUtils.isDebug()) {
                SystemUtils.log(Log.INFO, "facePlan", "AlphaOnesdk.setColorParams(isNeedcolor=true"
                        + ",colorminRatio=" + guideColorInfo.colorMin
                        + ",colormaxRatio=" + guideColorInfo.colorMax
                        + ",color_yaw_thresh=" + guideColorInfo.colorYaw
                        + ",color_pitch_thresh=" + guideColorInfo.colorPitch + ")", null);
            }

        }
        // Resetting both paths to empty strings lets onRecordResult treat the next real-time
        // recording as the first round.
        secondVideoPath = firstVideoPath = "";
        started = true;
        // Since isRealTimeVideoMode already requires videoCapture to be "1", recording starts here
        // exactly when videoCapture is "1".
        if (isRealTimeVideoMode() && ApolloHolder.isRecordFirstVideo()) {
            startVideoRecording();
        } else if (TextUtils.equals("1", guideResponse.videoCapture)) {
            startVideoRecording();
        }
        // Sensor collection starts for every plan, before the face-plus early return below.
        startCollectSensorData();
        // Plain bio plans show no action instructions, so the action tips view is hidden.
        if (ConUtil.ALIVE_BIO == nowAlivePlan || ConUtil.ALIVE_BIO_COLORFUL == nowAlivePlan) {
            View root = detectView.getRoot();
            if (root != null) {
                View view = root.findViewById(R.id.onesdk_face_action_tips);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
        // Face-plus plans stop here: they skip random-frame setup, DetectHelper, the colorful
        // setup and the initial tip; a second start only reaches this point again and returns at
        // once.
        if (ConUtil.isFacePlus(nowAlivePlan)) {
            if (fppDetectHelper != null) {
                return;
            }
            DiFaceDetectStrategy$1 callback = new DiFaceDetectStrategy$1(this);
            fppDetectHelper = new FppDetectHelper(businessStrategy, detectView, guideResponse, callback);
            detectView.showActionTipView();
            detectView.getActivity().getLifecycle().addObserver(fppDetectHelper);
            return;
        }
        // Random-frame parameters are sent even when unsupported, with the support flag false so
        // the algorithm ignores the ratios.
        if (steadyConfig != null) {
            boolean support = isSupportRandomRect();
            AlphaOnesdk.getInstance().setRandomParams(support, steadyConfig.maxRatios, steadyConfig.minRatios, steadyConfig.satisfyRatios);
        }

        if (attemptCount == null) {
            attemptCount = new AtomicInteger(0);
        }

        // Action and liveness-colorful plans get one LivenessHelper; the null check keeps restarts
        // from adding a second lifecycle observer.
        if ((nowAlivePlan == ConUtil.ALIVE_ACTION || nowAlivePlan == ConUtil.ALIVE_ACTION_V2 || nowAlivePlan == ConUtil.ALIVE_BIO_LIVENESS_COLORFUL) && livenessHelper == null) {
            View root = detectView.getRoot();
            DiFaceGuideResponseResult.GifResource gifResource = guideResponseResult().resources;
            livenessHelper = new LivenessHelper(appContext, this.businessStrategy, root, gifResource);
            detectView.getActivity().getLifecycle().addObserver(livenessHelper);
            livenessHelper.initAction(guideResponse.plan_content.face_plus_action);

        }
        if (nowAlivePlan == ConUtil.ALIVE_BIO) {
            detectView.hideActionTipView();
        }


        // Non-colorful plans get a plain white background; the new plan also switches to a single
        // tip and loads the server wireframe.
        if (nowAlivePlan != ConUtil.ALIVE_BIO_COLORFUL && nowAlivePlan != ConUtil.ALIVE_BIO_LIVENESS_COLORFUL) {

            detectView.updateBackColor(Color.WHITE, 0);
            if (isNewPlanMode()) {
                detectView.setSingleTip();
                detectView.wireframe(guideResponse.wireframeUrl);
            }
        } else {
            // 色彩方案

            updateColorfulBackColor(-1, 0);
            // 解密颜色信息
            {

                // The color sequence comes encrypted in extra: value1 is the ciphertext, value2
                // and value3 joined form the first AESUtil argument, and value4 is an optional
                // required-count.
                DiFaceGuideResponseResult.Extra extra = guideResponse.getExtra();
                if (extra != null && !TextUtils.isEmpty(extra.value1)) {
                    String value1 = extra.value1;
                    String value2 = extra.value2;
                    String value3 = extra.value3;
                    String value4 = extra.value4;
                    // Decryption runs only when value1, value2 and value3 are all non-empty; an
                    // empty result leaves guideExtra unchanged.
                    if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2) && !TextUtils.isEmpty(value3)) {
                        String iv = value2 + value3;
                        String content = AESUtil.decrypt(iv, "RandomInitVector", value1);
                        if (!TextUtils.isEmpty(content)) {
                            // 逗号分隔的颜色串，最多取前6个
                            String[] colorArray = content.split(",");
                            if (colorArray != null && colorArray.length > 0) {
                                // Only the first six comma-separated entries are kept; for example
                                // eight colors become six, and three stay three.
                                if (colorArray.length > 6) {
                                    guideExtra.formatColorArray = Arrays.copyOf(colorArray, 6);
                                } else {
                                    guideExtra.formatColorArray = colorArray;
                                }
                            }
                            if (guideExtra.formatColorArray != null && guideExtra.formatColorArray.length > 0) {
                                guideExtra.colorValueArray = new int[guideExtra.formatColorArray.length];
                                for (int i = 0; i < guideExtra.formatColorArray.length; i++) {
                                    // Each entry that fails to parse becomes white, so the value
                                    // array always has the same length as the string array.
                                    guideExtra.colorValueArray[i] = ViewColorUtils.parseColor(guideExtra.formatColorArray[i], Color.WHITE);
                                }
                            } else {
                                guideExtra.colorValueArray = new int[0];
                            }
                            // colorsCount always equals the number of parsed colors, zero when
                            // none were found.
                            guideExtra.colorsCount = guideExtra.colorValueArray.length;

                            try {
                                if (!TextUtils.isEmpty(value4)) {
                                    // A non-numeric value4 is ignored and singleColorsRequireCount
                                    // keeps its previous value.
                                    guideExtra.singleColorsRequireCount = Integer.parseInt(value4);
                                }
                            } catch (Throwable e) {
                                //ignore
                            }
                        }
                    }
                }
                // 读取色彩配置
                DiFaceGuideResponseResult.ColorInfo colorInfo = guideResponse.colorInfo;
                // All colorInfo strings are parsed in one try block, so the first bad number skips
                // every field after it while earlier fields stay set.
                if (colorInfo != null) {
                    try {
                        if (!TextUtils.isEmpty(colorInfo.colorMax)) {
                            guideColorInfo.colorMax = Float.parseFloat(colorInfo.colorMax);
                        }
                        if (!TextUtils.isEmpty(colorInfo.colorMin)) {
                            guideColorInfo.colorMin = Float.parseFloat(colorInfo.colorMin);
                        }

                        if (!TextUtils.isEmpty(colorInfo.colorYaw)) {
                            guideColorInfo.colorYaw = Float.parseFloat(colorInfo.colorYaw);
                        }

                        if (!TextUtils.isEmpty(colorInfo.colorPitch)) {
                            guideColorInfo.colorPitch = Float.parseFloat(colorInfo.colorPitch);
                        }

                        if (!TextUtils.isEmpty(colorInfo.colorErrorCount)) {
                            guideColorInfo.colorErrorCount = Integer.parseInt(colorInfo.colorErrorCount);
                        }
                        if (!TextUtils.isEmpty(colorInfo.isAddLightSensor)) {
                            guideColorInfo.isAddLightSensor = Integer.parseInt(colorInfo.isAddLightSensor);
                        }
                        if (!TextUtils.isEmpty(colorInfo.colorWaitCount)) {
                            guideColorInfo.colorWaitCount = Integer.parseInt(colorInfo.colorWaitCount);
                        }

                        // wireframeUrl is copied even when null, and the wireframe call below uses
                        // it.
                        guideColorInfo.wireframeUrl = colorInfo.wireframeUrl;
                        if (colorInfo.colorErrorTypeArray != null && colorInfo.colorErrorTypeArray.length > 0) {
                            guideColorInfo.colorErrorTypeArray = colorInfo.colorErrorTypeArray;
                        }
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            }
            detectView.setSingleTip();
            detectView.wireframe(guideColorInfo.wireframeUrl);
            // The light level is reset to -999999 as a not-yet-read marker before the reading task
            // is posted to the work handler.
            if (isAddLightSensor()) {
                // 重置光线数据并开始获取光线强度
                lightLevel = -999999f;
                lightCallbackCode = 0;
                lightException = null;
                DiSafetyThreadManager.getWorkHandler().post(new DiFaceDetectStrategy$7(this));
            }
            // Resetting colorfulTriggered and firing detect(1) opens a new colorful round, so
            // onAlgoResult may fire detect(2) once more.
            colorfulTriggered = false;
            getDifaceBusinessStrategy().getFaceRecordDetector().detect(1, null);

        }
        // customizedInfo and the alive model parameters must be non-null here, because the builder
        // reads their fields directly.
        if (!ConUtil.isFacePlus(nowAlivePlan) && detectHelper == null) {
            final DiFaceGuideResponseResult.CustomizedInfo customizedInfo = guideResponseResult().getCustomizedInfo();
            DiFaceGuideResponseResult.ModelParam modelParam = guideResponseResult().getDidiAliveParam();
            // Raw preview frames are forwarded to the host only when the caller asked for video
            // frames.
            if (oneSdkParam != null && oneSdkParam.needVideoFrame) {
                FrameCallbackHelper.getInst().setPreviewDataCallback(oneSdkParam.previewDataCallback);
            }
            // Frame skip and fps are fixed at 3 and 30; liveness-colorful plans keep one action
            // picture; a fallback of zero or less becomes 5 seconds; features are counted only
            // when oneStopModel is "1".
            detectHelper = new DetectHelper.Builder(this)
                    // 活体，指令，时间等参数配置
                    .setAlivePlan(nowAlivePlan)
                    .setDetectAction(guideResponse.plan_content.face_plus_action)
                    .setDetectTimeMax(customizedInfo.mirrorLongest)
                    .setDetectTimeMin(customizedInfo.mirrorShortest)
                    .setQualityThreshold(customizedInfo.qualityThreshold)
                    .setGuideExtra(guideExtra)
                    .setGuideColorInfo(guideColorInfo)
                    // 人脸错误次数上限
                    .setFaceErrorCountMax(guideColorInfo.colorErrorCount)
                    .setDetectTime(modelParam.getAlive().getTime4AntiAttack())
                    .setFrameSkip(3)
                    .setFps(30)
                    .setActionPicCount(nowAlivePlan == ConUtil.ALIVE_BIO_LIVENESS_COLORFUL ? 1 : modelParam.getAlive().getPicNum4AntiAttack())
                    .setBestPicQualityThreshold(modelParam.getQuality().getMinFaceQuality())
                    .setAttackPicQualityThreshold(modelParam.getAlive().getMinFaceQuality4AntiAttack())
                    .setDownTime(getTimeoutSeconds())
                    .setFeatureCount(TextUtils.equals("1", guideResponse.oneStopModel) ? guideResponse.featureNumbers : 0)
                    .setNewPlan(isNewPlanMode())// 是否使用新质量方案
                    .setQualityMirrorDetectMax(guideResponse.qualityMirrorDetectMax)
                    .setFallbackSeconds(guideResponse.fallbackSeconds <= 0 ? 5 : guideResponse.fallbackSeconds)
                    .setMultipleFaces(guideResponse.multipleFaces)// 多脸及其他质量配置项
                    .setPitch(guideResponse.pitch)
                    .setYaw(guideResponse.yaw)
                    .setOcclusion(guideResponse.occlusion)
                    .setIllumination(guideResponse.illumination)
                    .setSharpness(guideResponse.sharpness)
                    .setBioassayListener(new DiFaceDetectStrategy$2(this))
                    .create();
            // Registered as a lifecycle observer so the helper follows the activity's lifecycle.
            detectView.getActivity().getLifecycle().addObserver(detectHelper);
        }

        // Every non-face-plus start begins with the not-centered prompt in both the title and the
        // tip.
        detectView.title(OneSdkManager.getString(R.string.safety_face_error_not_centered));
        controller.showTip(OneSdkManager.getString(R.string.safety_face_error_not_centered), 0);
    }

    public boolean colorfulTriggered;

    /**
     * True only when colorInfo set isAddLightSensor to 1; this decides both starting and stopping
     * the light reading.
     */
    public boolean isAddLightSensor() {
        return 1 == guideColorInfo.isAddLightSensor;
    }

    /**
     * 判断相对随机框数据是否齐全，同时需要确保后端下发了需要框偏移量字段 isNeedOffset 的字段值为1
     */
    public boolean isSupportRandomRect() {
        // All ratio checks must pass and isNeedOffset must be "1"; for example offsety 40,
        // maxRatios 0.8, minRatios 0.5 and satisfyRatios 0.7 pass, while minRatios 0.95 or
        // satisfyRatios 1 fail.
        if (ConUtil.isFacePlus(alivePlan)) {
            return false;
        }
        if (steadyConfig == null) {
            return false;
        }
        if (steadyConfig.offsety == 0) {
            return false;
        }
        if (steadyConfig.maxRatios <= 0.1f) {
            return false;
        }
        if (steadyConfig.minRatios >= 0.9f) {
            return false;
        }
        if (steadyConfig.minRatios <= 0) {
            return false;
        }
        if (steadyConfig.satisfyRatios >= 1) {
            return false;
        }
        if (steadyConfig.satisfyRatios <= 0) {
            return false;
        }

        return TextUtils.equals("1", steadyConfig.isNeedOffset);
    }

    @Override
    public void onStopDetect() {


        // The light-sensor stop task runs on the work handler, the same thread that started it.
        if (isAddLightSensor()) {
            DiSafetyThreadManager.getWorkHandler().post(new DiFaceDetectStrategy$8(this));
        }
        stopCollectSensorData();
    }

    public void onUserQuitDetect(OneSdkError error) {

        // A quit reports failure data only when steady.isUpload is "1"; otherwise it leaves at
        // once with the given error.
        if (steadyConfig != null && TextUtils.equals("1", steadyConfig.isUpload)) {
            uploadFailData(error);
        } else {
            // 退出活体
            quitSdk(error, null);
        }
    }

    // 退出时上报失败数据
    public void uploadFailData(OneSdkError error) {
        // Repeats the upload check so it can be called directly; without the flag it quits with no
        // report.
        if (steadyConfig == null || !TextUtils.equals("1", steadyConfig.isUpload)) {
            quitSdk(error, null);
        } else {
            try {
                // The loading dialog stays open until the delayed task posted at the end receives
                // it.
                DiSafetyLoading loading = getController().newLoading().setMessage("退出中...");
                if (loading != null) {
                    loading.show();
                }
                final OneSdkParam oneSdkParam = OneSdkManager.getBusinessStrategy().getOneSdkParam();
                final HashMap<String, Object> params = new HashMap<>();
                params.put("oneId", oneSdkParam.oneId);
                params.put("token", oneSdkParam.token);
                params.put("bizCode", oneSdkParam.bizCode);

                final JSONObject dataJson = new JSONObject();
                // 组合上报错误类型和数量
                {
                    // One entry per error counter index, each holding its index as errorType and
                    // its count; for example counts {0, 3} give two entries, the second with
                    // errorTypeNumber 3.
                    int[] errCount = detectHelper.getErrCount();

                    List<JSONObject> errCountArray = new ArrayList<>();
                    for (int index = 0; index < errCount.length; index++) {
                        JSONObject errMap = new JSONObject();

                        errMap.put("errorType", index);

                        if (index < 8 || index > 11) {
                            errMap.put("errorType", index);
                        }

                        errMap.put("errorTypeNumber", errCount[index]);
                        errCountArray.add(errMap);
                    }
                    dataJson.put("errorArray", errCountArray);
                }
                // One fresh AES key encrypts the behavior trace and the best picture; the key
                // itself goes in sc, encrypted with Encrypter.encryptAesKey.
                byte[] data = Encrypter.generateAesKey();
                // Frame offsets and margins are sent only when the random frame was in use and the
                // controller has a frame config.
                if (isSupportRandomRect() && getController() != null) {
                    PhotoFrameConfig photoFrameConfig = getController().getPhotoFrameConfig();
                    if (photoFrameConfig != null) {
                        dataJson.put("offsety", photoFrameConfig.offsetY);
                        JSONObject imageEdgeOffset = new JSONObject();
                        imageEdgeOffset.put("top", String.valueOf(photoFrameConfig.topMargin));
                        imageEdgeOffset.put("left", String.valueOf(photoFrameConfig.leftMargin));
                        imageEdgeOffset.put("bottom", String.valueOf(photoFrameConfig.bottomMargin));
                        imageEdgeOffset.put("right", String.valueOf(photoFrameConfig.rightMargin));
                        dataJson.put("imageEdgeOffset", imageEdgeOffset);
                    }
                }
                dataJson.put("sc", Encrypter.encryptAesKey(data));
                dataJson.put("channel", "1");
                dataJson.put("sdkVersion", OneSdkManager.getOneSdkVersion());
                String clientOSStr = "Android";
                // clientOS is Android followed directly by the OS version string.
                dataJson.put("clientOS", clientOSStr += WsgSecInfo.osVersion());
                dataJson.put("appVersion", null != appContext ? WsgSecInfo.appVersionName(appContext) : WsgSecInfo.appVersionName());
                final BehaviorTraceData behaviorTraceData = detectHelper.packageBehaviorTraceData();
                if (behaviorTraceData != null) {
                    behaviorTraceData.m4 = String.valueOf(behaviorFlag);
                    // 生成轨迹数据
                    {
                        String behavior = null;
                        try {
                            // If trace encryption throws, behavior stays null.
                            behavior = Encrypter.encrypt(GsonUtils.toJsonStr(behaviorTraceData, true), data);
                        } catch (Throwable e) {
                            // ignore
                        }
                        // 处理动作轨迹点采集控制
                        int controlFlag = Integer.parseInt(steadyConfig.isFaceKeyPointsInterval);
                        // The key-point interval is raised to at least 5 and the buffer percentage
                        // capped at 80; for example 3 becomes 5 and 90 becomes 80.
                        if (controlFlag < 5) {
                            controlFlag = 5;
                        }
                        int percenteageFlag = Integer.parseInt(steadyConfig.isFaceKeyBufferInterval);
                        if (percenteageFlag > 80) {
                            percenteageFlag = 80;
                        }
                        // The trace length limit is capped at 1024, so a server value of 2000
                        // becomes 1024.
                        int faceBehaviorDataMaxLength = Integer.parseInt(steadyConfig.faceBehaviorDataMaxLength);
                        if (faceBehaviorDataMaxLength > 1024) {
                            faceBehaviorDataMaxLength = 1024;
                        }

                        // The encrypted trace is included only when it fits the limit, but its
                        // length is always sent so the server can see a dropped trace.
                        int mLength = behavior.length();
                        if (mLength <= faceBehaviorDataMaxLength) {
                            dataJson.put("m", behavior);
                        }
                        dataJson.put("sc", Encrypter.encryptAesKey(data));
                        dataJson.put("isFaceBehaviorData", steadyConfig.isFaceBehaviorData);
                        dataJson.put("isFaceKeyPointsData", steadyConfig.isFaceKeyPointsData);
                        dataJson.put("isFaceActionData", steadyConfig.isFaceActionData);
                        dataJson.put("isFaceBufferData", steadyConfig.isFaceBufferData);
                        dataJson.put("isFaceKeyPointsInterval", String.valueOf(controlFlag));
                        dataJson.put("isFaceKeyBufferInterval", String.valueOf(percenteageFlag));
                        dataJson.put("faceBehaviorDataMaxLength", String.valueOf(faceBehaviorDataMaxLength));
                        dataJson.put("mLength", String.valueOf(mLength));

                    }
                }
                params.put("dataJson", dataJson.toString());
                // 附带最佳人脸图片
                if (detectHelper.getBestPic() != null) {
                    final PicWithScore picWithScore = detectHelper.getBestPic();
                    byte[] picBytes = DFileUtils.compressOriginData(picWithScore.rgba, picWithScore.width, picWithScore.height, 270);
                    picBytes = JpgUtils.addJpgSessionId(appContext, picBytes, oneSdkParam.oneId);
                    params.put("image1", new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(picBytes, data), "image1"));
                }
                // If a video is still recording it is stopped and the upload waits 1200 ms;
                // otherwise the delay stays at its current value, zero unless an earlier quit set
                // it.
                if (isRecordingVideo) {
                    stopDelayMillis = 1200;
                    controller.stopRecordVideo();
                }
                // The upload task gets the key, parameters, loading dialog and original error
                // after the delay, on the UI handler.
                DiSafetyThreadManager.getUiHandler().postDelayed(new DiFaceDetectStrategy$12(this, data, params, loading, error), stopDelayMillis);
            } catch (Throwable e) {
                // Any failure while building the report ends the session with
                // FACE_ACTION_TIMEOUT_FAIL instead of the caller's error.
                quitSdk(OneSdkError.FACE_ACTION_TIMEOUT_FAIL, null);
            }
        }
    }

    /**
     * 光线传感器精度
     */
    public String lightAccuracy;


    public void uploadCaptureData(List<PicWithScore> bestPicList, List<PicWithScore> actionPicList, PicWithScore smartActionPic, final List<float[]> finalFeatureList) {
        if (isNewPlanMode()) {
            controller.showTip(OneSdkManager.getString(R.string.safety_face_in_compare), 0);
        }
        // captureData is created once and overwritten field by field on each call.
        if (captureData == null) {
            captureData = new DiFaceCaptureData();
        }
        captureData.bestPicList = bestPicList;
        // envPicList points to the same list as bestPicList, not a copy.
        captureData.envPicList = bestPicList;
        captureData.actionPicList = actionPicList;
        captureData.smartActionPic = smartActionPic;
        byte[] featureBuilder = null;
        // Each float is stored little-endian in four bytes; for example 1.0f has bits 0x3F800000
        // and becomes bytes 00 00 80 3F; the buffer reserves 15680 bytes per feature and vectors
        // are packed back to back.
        if (finalFeatureList != null) {
            int count = finalFeatureList.size();
            featureBuilder = new byte[count * 15680];
            int outIndex = 0;
            for (int index = 0; index < count; index++) {
                float[] featureArray = finalFeatureList.get(index);
                int len = featureArray.length * 4;
                byte[] all = new byte[len];
                int tmpIndex = 0;
                for (int i = 0; i < featureArray.length; i++) {
                    int fBit = Float.floatToIntBits(featureArray[i]);
                    byte[] byteFeature = {(byte) (fBit), (byte) (fBit >> 8), (byte) (fBit >> 16), (byte) (fBit >> 24)};
                    System.arraycopy(byteFeature, 0, all, tmpIndex, byteFeature.length);
                    tmpIndex += byteFeature.length;
                }
                System.arraycopy(all, 0, featureBuilder, outIndex, len);
                outIndex += len;
            }
        }
        captureData.features = featureBuilder;

        // The upload is handed to the business strategy for the controller's current card index.
        int cardIndex = controller.cardIndex();
        businessStrategy.onUpload(cardIndex);
    }


    public boolean detectStopped;

    /**
     * Only the first file of the result is used; its size, or its absence, is logged as a tracking
     * event.
     */
    public final void onRecordResult(RecordCallback.RecordResult recordResult) {
        String path = null;
        List<File> videoList = recordResult.videoFileList;
        if (videoList != null && videoList.size() > 0) {
            File file = videoList.get(0);
            path = file.getPath();
            if (file.exists()) {
                controller.newBuryPoint().trackCollectPageVideoTask("VideoInfo",
                        " length : " + file.length());
            } else {
                controller.newBuryPoint().trackCollectPageVideoTask("VideoInfo",
                        "file is not exists");
            }
        }
        // Outside real-time mode every result sets the single video path, and optionally posts a
        // task that gets the path.
        if (!isRealTimeVideoMode()) {
            videoPath = path;
            businessStrategy.setVideoPath(path);
            if (ApolloHolder.isCalculateVideoEncode()) {
                DiSafetyThreadManager.getWorkHandler().post(new DiFaceDetectStrategy$4(this, path));
            }
            return;
        }
        // In real-time mode with first-video recording on, an empty firstVideoPath marks this as
        // the first round; every later result sets the second round and videoPath.
        if (ApolloHolder.isRecordFirstVideo() && TextUtils.isEmpty(firstVideoPath)) {
            // 此处为第一次录制
            firstVideoPath = path;
            if (!started) {
                startDetectRecording();
            }
        } else {
            secondVideoPath = path;
            videoPath = path;
        }
    }


    /**
     * 光线传感器记录的光线强度
     */
    public float lightLevel;

    public int lightCallbackCode;
    public String lightException;


    /**
     * An index of -1, or any index outside the color list, shows white and tags the algorithm with
     * #FFFFFF; a valid index uses that entry's parsed value and its original string as the tag.
     */
    public void updateColorfulBackColor(int currentIndex, int flag) {
        DiFaceDetectView faceDetectView = detectView;
        if (faceDetectView == null) {
            return;
        }
        int colorValue = Color.WHITE;
        if (currentIndex >= 0 && currentIndex < guideExtra.colorValueArray.length) {
            colorValue = guideExtra.colorValueArray[currentIndex];
        }
        faceDetectView.updateBackColor(colorValue, flag);
        // 算法 tag 设置当前轮次预期的色值
        DetectProcess process = OneSdkManager.getDetectProcess();
        if (process != null) {
            String tag = "#FFFFFF";
            if (currentIndex >= 0 && currentIndex < guideExtra.formatColorArray.length) {
                tag = guideExtra.formatColorArray[currentIndex];
            }
            process.setAlgoTag(tag);
        }

    }

    /**
     * 展示多人脸弹窗
     */
    public void showMultiFaceDialog() {
        // Recording is stopped before the dialog; confirming it logs a failed detection end and
        // goes through the normal quit path.
        if (isRecordingVideo) {
            controller.stopRecordVideo();
        }
        getController().newDialog().showMultiFaceDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                controller.newBuryPoint().trackDetectEnd(alivePlan, "fail");
                onUserQuitDetect(OneSdkError.FACE_ACTION_DETECT_FAIL);
            }
        });
    }

    public FaceSensorDataCollector sensorDataCollector;
    public SensorManager sensorManager;
    public SensorEventListener sensorEventListener;

    /**
     * Runs on the work handler: a face_start action first asks SecurityLib for file info when
     * getFileType is set, then reports and collects device status if each switch is on; every
     * exception is swallowed.
     */
    public void autoTriggerWsg(final String action) {
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isStart = TextUtils.equals("face_start", action);
                    if (isStart) {
                        String getFileType = guideResponse.getFileType;
                        if (getFileType != null) {
                            SecurityLib.nativeGetFdInfo(getFileType);
                        }
                    }

                    final JSONObject extra = new JSONObject();
                    extra.put("bizCode", String.valueOf(oneSdkParam.bizCode));
                    extra.put("sessionId", oneSdkParam.oneId);
                    if (ApolloHolder.isTriggerWsg()) {
                        SecurityWrapper.doReport(action, extra.toString());
                    }
                    if (ApolloHolder.isCollectDeviceStatus()) {
                        collectDeviceStatus();
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        });

    }

    /**
     * Reports memory info and the battery capacity in percent; on failure it reports the exception
     * message with an empty battery level.
     */
    public void collectDeviceStatus() {
        try {
            MemoryCollectUtil.init(OneSdkManager.getApplicationContext());
            String memInfo = MemoryCollectUtil.getMemInfo();
            BatteryManager bm = (BatteryManager) SystemUtils.getSystemService(OneSdkManager.getApplicationContext(), Context.BATTERY_SERVICE);
            int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            String levelStr = String.valueOf(level);
            controller.newBuryPoint().trackDeviceStatus(memInfo, levelStr);
        } catch (Throwable e) {
            controller.newBuryPoint().trackDeviceStatus(e.getMessage(), "");
        }

    }

    /**
     * Only when the sync report switch is on: any running collector is stopped and replaced with a
     * new one whose timeout matches the detection timeout.
     */
    public void startCollectSensorData() {
        if (ApolloHolder.isWsgenvSyncReport()) {
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sensorDataCollector != null) {
                            sensorDataCollector.stop();
                        }
                        sensorDataCollector = new FaceSensorDataCollector(appContext);
                        sensorDataCollector.setTimeout(getTimeoutSeconds());
                        sensorDataCollector.start();
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            });
        }
    }


    /**
     * Stopping is posted to the same work handler as starting, so it runs after any pending start.
     */
    public void stopCollectSensorData() {
        if (ApolloHolder.isWsgenvSyncReport()) {
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (sensorDataCollector != null) {
                        try {
                            sensorDataCollector.stop();
                        } catch (Throwable e) {
                            //ignore
                        }
                        sensorDataCollector = null;
                    }
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, ends the collector and clears it; it returns null when no
     * collector exists or end throws.
     */
    public String syncGetSensorData() {
        String result = null;
        if (sensorDataCollector != null) {
            try {
                result = sensorDataCollector.end();
            } catch (Throwable eed) {
                // ignore
            }
            sensorDataCollector = null;
        }
        return result;
    }

    /**
     * The isRecordingVideo guard stops a second detect recording while one runs; the flag is
     * cleared on finish and on exception.
     */
    public final void startDetectRecording() {
        if (isRecordingVideo) {
            return;
        }

        isRecordingVideo = true;
        DetectProcess detectProcess = OneSdkManager.getDetectProcess();
        detectProcess.notifyStartRecord(new RecordCallback() {
            @Override
            public void onRecordStart() {
                // On start the helper's video-encoding flag is cleared.
                detectHelper.setVideoEncoding(false);
            }

            @Override
            public void onRecordFinished(@NonNull final RecordCallback.RecordResult recordResult) {
                isRecordingVideo = false;
                onRecordResult(recordResult);
            }

            @Override
            public void onRecordException(Exception e) {
                isRecordingVideo = false;
                e.getMessage();
            }
        }, new VideoConfig[]{createVideoConfig()});

    }


    /**
     * The length comes from captureInfo.maxTime in seconds: zero or less gives 5000 ms, above 20
     * gives 20000 ms, and 8 gives 8000 ms; captureInfo must be non-null.
     */
    @NonNull
    private VideoConfig createVideoConfig() {
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.enableCameraFingurePrint = false;
        // 设置录屏时长，未配置时默认5秒，最长20秒
        if (captureInfo.maxTime <= 0) {
            videoConfig.videoLength = 5 * 1000;
        } else if (captureInfo.maxTime > 20) {
            videoConfig.videoLength = 20 * 1000;
        } else {
            videoConfig.videoLength = captureInfo.maxTime * 1000;
        }
        return videoConfig;
    }

    /**
     * Unlike startDetectRecording this path has no guard against an ongoing recording;
     * isRecordingVideo is set only once the controller reports the start.
     */
    public final void startVideoRecording() {
        controller.startRecordVideo(new IVideoCallback() {
            @Override
            public void onStartRecord() {
                isRecordingVideo = true;
            }

            @Override
            public void onSuccess(RecordCallback.RecordResult record) {
                isRecordingVideo = false;
                onRecordResult(record);
            }
        });
    }

    /**
     * 聚合检测结果
     */
    public static class DiFaceCaptureData {

        public List<PicWithScore> bestPicList;

        public List<PicWithScore> actionPicList;

        public List<PicWithScore> markPicList;

        public List<PicWithScore> envPicList;

        public PicWithScore smartActionPic;

        public String data;

        /**
         * Filled by uploadCaptureData with feature vectors as little-endian float bytes, or null
         * when no features were given.
         */
        public byte[] features;

    }
}

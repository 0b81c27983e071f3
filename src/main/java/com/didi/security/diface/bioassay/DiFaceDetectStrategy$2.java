/*
 * Dispatches every face-detection callback from the detection helper to the owning strategy: it
 * picks on-screen tips and optional voice prompts, and it starts and stops video recording. It
 * also updates the colour-flash background and packages, encrypts and uploads behaviour data when
 * detection succeeds. Most state lives on the strategy. The fields detectCount and frameSkipCount
 * are a shared debounce pair, written by the new-plan tip handlers and cleared by the two reset
 * callbacks. The fields isFirstFace and isFirstVideo make face-start work run once. The two fields
 * here debounce only onColorfulTip. A successful result is either uploaded straight away or
 * deferred until a fingerprint video finishes.
 */
package com.didi.security.diface.bioassay;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.model.RandomPositionParam;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.security.diface.behavior.BehaviorTraceData;
import com.didi.security.diface.behavior.BehaviorTraceUploadParam;
import com.didi.security.diface.behavior.DiFaceService;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对算法返回的结果进行分发（生物识别核心方法）
 */
class DiFaceDetectStrategy$2 implements DetectHelper.IBioassayListener {

    /**
     * Owning strategy; every callback reads its config and flags and writes its counters, so all
     * callbacks act on one detection session.
     */
    public final DiFaceDetectStrategy strategy;
    /**
     * Last code seen by onColorfulTip; starts at 0, so a first call with code 0 already counts as
     * a repeat.
     */
    public int lastTip = 0;
    /**
     * Consecutive repeats of lastTip, reset to 0 when the code changes; onColorfulTip shows a tip
     * only once this reaches 3.
     */
    public int tipRepeatCount = 0;

    /**
     * Holds the strategy whose state every callback reads and changes.
     */
    public DiFaceDetectStrategy$2(DiFaceDetectStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * 首次检测到人脸的处理，并按配置开始录制视频
     */
    public void handleFaceStart() {
        // isFirstFace is cleared at once, so the face_start trigger, the optional sync report and
        // the voice prompt run only on the first detected face of a session.
        if (strategy.isFirstFace) {
            strategy.isFirstFace = false;
            strategy.autoTriggerWsg("face_start");
            if (ApolloHolder.isWsgenvSyncReport()) {
                // The sync report runs on a cached pool thread so the detection callback is not
                // blocked.
                DiSafetyThreadManager.getCachedThreadPool().execute(new DiFaceDetectStrategy$11(strategy));
            }
            if (strategy.barrierFree)
                strategy.getController().playVoice("oneFace_collecting.mp3");
        }
        // With record-first-video on, the first face either ends the recording already running
        // (marking the helper as encoding first) or starts one; isFirstVideo keeps this to a
        // single time.
        if (strategy.isRealTimeVideoMode() && strategy.isFirstVideo && ApolloHolder.isRecordFirstVideo()) {
            strategy.isFirstVideo = false;
            if (strategy.isRecordingVideo) {
                strategy.detectHelper.setVideoEncoding(true);
                strategy.getController().stopRecordVideo();
            } else {
                strategy.startVideoRecording();
            }
        }
        // With record-first-video off, startVideoRecording is called on every face-start event in
        // real-time video mode, not only the first.
        if (strategy.isRealTimeVideoMode() && !ApolloHolder.isRecordFirstVideo()) {
            strategy.startVideoRecording();
        }
    }

    @Override
    public void onDetectFace() {
        //检测到人脸
        String url = DiFaceDetectStrategy.reportUrl;
        // New-plan mode sends the "face found" case through the debounced handler with code -1
        // instead of showing the tip directly, so that tip needs the default 3 consecutive frames.
        if (strategy.isNewPlanMode()) {
            onNewPlanFaceError(-1);
            handleFaceStart();
            return;
        }
        strategy.getController().showTip(
                OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_act_correct_tip), 0);
        handleFaceStart();
    }

    @Override
    public void onFaceError(int errorCode) {
        // Maps position errors to a text tip plus a second argument passed on to showTip; codes
        // outside 0..3 show nothing.
        switch (errorCode) {
            case 0:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered), 1);
                break;
            case 1:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered), 0);
                break;
            case 2:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far), 3);
                // Voice prompts play only when barrierFree is on; the text tip is shown either
                // way.
                if (strategy.barrierFree)
                    strategy.getController().playVoice("oneFace_comeCloser.mp3");
                break;
            case 3:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close), 4);
                if (strategy.barrierFree)
                    strategy.getController().playVoice("oneFace_stayAway.mp3");
                break;
        }
    }

    @Override
    public void onRandomException(int errorCode) {
        // Without a guide response or steady block, the parameter object is sent with whatever
        // defaults its constructor gives.
        RandomPositionParam randomPositionParam = new RandomPositionParam();
        DiFaceGuideResponseResult guideResponse = strategy.guideResponse;
        if (guideResponse != null && guideResponse.steady != null) {
            randomPositionParam.setIsNeedOffset(guideResponse.steady.isNeedOffset);
            randomPositionParam.setMaxRatios(guideResponse.steady.maxRatios);
            randomPositionParam.setMinRatios(guideResponse.steady.minRatios);
            randomPositionParam.setOffsetY(guideResponse.steady.offsety);
            randomPositionParam.setSatisfyRatios(guideResponse.steady.satisfyRatios);
        }
        // Only records a tracking point with the frame config and error code; no tip is shown to
        // the user.
        strategy.getController().newBuryPoint().trackRandomException(strategy.getController().getPhotoFrameConfig(),
                randomPositionParam, errorCode);
    }

    @Override
    public void onFaceQualityError(int errorCode) {
        // Unlike onFaceError, unmatched codes fall to default and still show the not-centred tip,
        // with second argument 1.
        switch (errorCode) {
            case 4:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_pose), 0);
                break;
            case 5:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_occ), 0);
                if (strategy.barrierFree)
                    strategy.getController().playVoice("oneFace_hideyourface.mp3");
                break;
            case 6:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_blur), 0);
                if (strategy.barrierFree)
                    strategy.getController().playVoice("oneFace_ensureimageclarity.mp3");
                break;
            case 7:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_illum), 0);
                if (strategy.barrierFree)
                    strategy.getController().playVoice("oneFace_getPlentyofLight.mp3");
                break;
            case 12:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_fpp_keep_eyes_open), 0);
                break;
            case 15:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close), 0);
                break;
            case 16:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far), 0);
                break;
            case 17:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered), 0);
                break;
            default:
                strategy.getController().showTip(
                        OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered), 1);
                break;
        }
    }

    @Override
    public void onFeatures(List<float[]> features) {
        //特征数组
        int featureNumbers = strategy.guideResponse.featureNumbers;
        features.size();
    }

    @Override
    public void onProcess(int process) {
        // The view may be null, so the mask redraw is skipped rather than failing.
        DiFaceDetectView detectView = strategy.detectView;
        if (detectView != null)
            detectView.drawDynamicMask(process);
    }

    @Override
    public void onSuccess(int code, List<PicWithScore> bestPics, List<PicWithScore> normalPics, List<PicWithScore> badCasePics, PicWithScore bestScore, List<float[]> features) {
        // detectStopped is set first, then any running recording is stopped, before behaviour data
        // is packaged and results are handed on.
        strategy.detectStopped = true;
        if (strategy.isRecordingVideo)
            strategy.getController().stopRecordVideo();
        strategy.autoTriggerWsg("face_end");
        DiFaceGuideResponseResult.Steady steady = strategy.steadyConfig;
        // --------------------行为数据收集上报---------------------------
        BehaviorTraceData behaviorTraceData = strategy.detectHelper.packageBehaviorTraceData();
        // Behaviour upload happens only when the helper returns trace data; the result handling
        // from the fingerprint check down runs either way.
        if (behaviorTraceData != null) {
            behaviorTraceData.m4 = String.valueOf(strategy.behaviorFlag);
            BehaviorTraceUploadParam param = new BehaviorTraceUploadParam();
            param.oneId = strategy.oneSdkParam.oneId;
            param.bizCode = String.valueOf(strategy.oneSdkParam.bizCode);
            param.token = strategy.oneSdkParam.token;

            JSONObject jsonObject = new JSONObject();
            try {
                // A fresh AES key encrypts the trace JSON; the key itself goes out separately,
                // encrypted, under "sc".
                byte[] scKey = Encrypter.generateAesKey();
                String encryptBehaviorTraceData = null;
                // If encryption throws, the result stays null, and the length() call below then
                // throws into the outer catch.
                try {
                    encryptBehaviorTraceData = Encrypter.encrypt(GsonUtils.toJsonStr(behaviorTraceData, true), scKey);
                } catch (Throwable t) {
                }

                // The three limits are parsed from string config. If steady is null, a value is
                // not numeric, or the encrypted text is null, the outer catch is reached before
                // any put, and dataJson becomes "{}".
                int isFaceKeyPointsInterval = Integer.parseInt(steady.isFaceKeyPointsInterval);
                // Lower bound 5: a config of "3" becomes 5, while "10" stays 10.
                isFaceKeyPointsInterval = (isFaceKeyPointsInterval < 5) ? 5 : isFaceKeyPointsInterval;

                int isFaceKeyBufferInterval = Integer.parseInt(steady.isFaceKeyBufferInterval);
                // Upper bound 80: "120" becomes 80.
                isFaceKeyBufferInterval = (isFaceKeyBufferInterval > 80) ? 80 : isFaceKeyBufferInterval;

                int faceBehaviorDataMaxLength = Integer.parseInt(steady.faceBehaviorDataMaxLength);
                // Upper bound 1024: "2048" becomes 1024. This capped value decides whether the
                // payload is attached.
                faceBehaviorDataMaxLength = (faceBehaviorDataMaxLength > 1024) ? 1024 : faceBehaviorDataMaxLength;

                int length = encryptBehaviorTraceData.length();

                // The payload is attached only if it fits: an encrypted length of 900 against 1024
                // adds "m", while 1500 omits it. mLength still records the real length in both
                // cases.
                if (length <= faceBehaviorDataMaxLength)
                    jsonObject.put("m", encryptBehaviorTraceData);

                jsonObject.put("sc", Encrypter.encryptAesKey(scKey));
                jsonObject.put("isFaceBehaviorData", steady.isFaceBehaviorData);
                jsonObject.put("isFaceKeyPointsData", steady.isFaceKeyPointsData);
                jsonObject.put("isFaceActionData", steady.isFaceActionData);
                jsonObject.put("isFaceBufferData", steady.isFaceBufferData);
                jsonObject.put("isFaceKeyPointsInterval", String.valueOf(isFaceKeyPointsInterval));
                jsonObject.put("isFaceKeyBufferInterval", String.valueOf(isFaceKeyBufferInterval));
                jsonObject.put("faceBehaviorDataMaxLength", String.valueOf(faceBehaviorDataMaxLength));
                jsonObject.put("mLength", String.valueOf(length));
            } catch (Throwable t) {
            }

            param.dataJson = (jsonObject.toString());


            // A new RPC service is built per upload against the strategy's report URL.
            RpcServiceFactory factory = new RpcServiceFactory(strategy.appContext);
            DiFaceService rpcService = factory.newRpcService(DiFaceService.class, DiFaceDetectStrategy.reportUrl);
            Map<String, Object> body = null;
            // When interface encryption is on for face business, the whole request is
            // AES-encrypted under a new key kept in strategy.lastFrameData, and that key is sent
            // encrypted as "key". Otherwise the parameter fields go out as a plain map.
            if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
                body = new HashMap<>();
                JSONObject jsonObject1 = JsonUtils.convertToJSONObject(param);
                strategy.lastFrameData = Encrypter.generateAesKey();
                body.put("enReq", Encrypter.encrypt(jsonObject1.toString(), strategy.lastFrameData));
                body.put("key", Encrypter.encryptAesKey(strategy.lastFrameData));
            } else {
                body = JsonUtils.convertToMap(param);
            }
            rpcService.requestWithoutBinary(body, null, new DiFaceDetectStrategy$9());
        }

        // Fingerprint capture needs both Camera2 and the fingerprint switch enabled.
        boolean useFingerPrint = ApolloHolder.isUseCamera2() && ApolloHolder.isEnableFingerPrint();
        if (useFingerPrint) {
            DetectProcess process = OneSdkManager.getDetectProcess();
            VideoConfig videoConfig = new VideoConfig();
            videoConfig.enableCameraFingurePrint = true;
            // The configured length is multiplied by 1000, so 3 gives a 3000 ms video; the same
            // product is the post delay below.
            videoConfig.videoLength = ApolloHolder.getFingerVideoLength() * 1000;
            videoConfig.temperatureRGBStart = ApolloHolder.getTemperatureAndroidStartList();
            videoConfig.temperatureRGBEnd = ApolloHolder.getTemperatureAndroidEndList();
            process.notifyStartRecord(new DiFaceDetectStrategy$2$1(this), new VideoConfig[]{videoConfig});
            // After that delay, the posted runnable receives every success argument, so the upload
            // resumes once the fingerprint video should be done.
            DiSafetyThreadManager.getUiHandler().postDelayed(
                    new DiFaceDetectStrategy$2$2(this, code, bestPics, normalPics, badCasePics, bestScore, features),
                    ApolloHolder.getFingerVideoLength() * 1000);
            // Returning here keeps the immediate upload below from running in the fingerprint
            // path.
            return;
        }
        // Only the best pictures, normal pictures, best score and features are passed on; code and
        // badCasePics are not used on this path.
        strategy.uploadCaptureData(bestPics, normalPics, bestScore, features);
    }

    @Override
    public void onFailed(int code, String msg) {

    }

    @Override
    public void onActionChange(int type, int index, int eventId, int eventCount) {
        //正在进行的动作 index 表示第几个动作 eventId 表示动作
        strategy.detectView.updateProgress(eventId, eventCount);
        LivenessHelper livenessHelper = strategy.livenessHelper;
        // The liveness helper is optional and only moves to the current action index when present.
        if (livenessHelper != null)
            livenessHelper.move(index, eventId);
    }

    @Override
    public void onActionTip(int actTipType) {
        // Types 1 to 4 map to a short and a long action prompt; for type 4 both strings are the
        // same. Other types show nothing.
        if (actTipType == 1) {
            strategy.detectView.actionTip(
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_blink_eye_s),
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_blink_eye));
        } else if (actTipType == 2) {
            strategy.detectView.actionTip(
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_open_mouth_s),
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_open_mouth));
        } else if (actTipType == 3) {
            strategy.detectView.actionTip(
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_shake_head_s),
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_shake_head));
        } else if (actTipType == 4) {
            strategy.detectView.actionTip(
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_nod),
                    OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_nod));
        }
    }

    @Override
    public void onActionTimeout() {
        // Recording is stopped before the dialog opens, so no video runs while the user decides.
        if (strategy.isRecordingVideo) {
            strategy.getController().stopRecordVideo();
        }
        // lastAlgoState counts timeouts in the session and is compared with retryTimes below.
        strategy.lastAlgoState++;
        String time = String.valueOf(strategy.getTimeoutSeconds());
        String msg = OneSdkManager.getString(R.string.safety_onesdk_df_timeout_dialog_msg, time);
        SpannableString visionMsgSpanStr = new SpannableString(msg);
        // The span colours time.length()+1 characters from index 2, and only when the message is
        // longer than time.length()+3. For time "30" that is [2,5).
        if (visionMsgSpanStr.length() > time.length() + 3) {
            int color = strategy.appContext.getResources().getColor(com.didi.security.diface.R.color.orange);
            ForegroundColorSpan styleSpan = new ForegroundColorSpan(color);
            visionMsgSpanStr.setSpan(styleSpan, 2, 2 + time.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        DiFaceGuideResponseResult.Steady steadyConfig = strategy.steadyConfig;
        // With retryTimes 2, the first timeout (count 1) offers retry or exit, and the second
        // (count 2) shows a single acknowledge button. A retryTimes of -1 or a null config always
        // offers retry.
        if (steadyConfig != null && steadyConfig.retryTimes != -1 && strategy.lastAlgoState >= steadyConfig.retryTimes) {
            strategy.getController().newDialog().showFaceTimeOutDialog(
                    visionMsgSpanStr,
                    OneSdkManager.getString(R.string.safety_onesdk_iknow),
                    null, new DiFaceDetectStrategy$2$3(this), null);
        } else {
            strategy.getController().newDialog().showFaceTimeOutDialog(
                    visionMsgSpanStr,
                    OneSdkManager.getString(R.string.safety_onesdk_df_try_onemore_time),
                    OneSdkManager.getString(R.string.safety_onesdk_df_exit), new DiFaceDetectStrategy$2$4(this),
                    new DiFaceDetectStrategy$2$5(this));
        }
    }

    @Override
    public void onDownTime(int time) {
        strategy.detectView.onDownTime(time);
    }

    @Override
    public void onBackgroundChange(int bgAlphaLvl, int bgIndex) {
        //当前背景动画折叠下标
        DetectHelper.GuideExtra guideExtra = strategy.guideExtra;
        // Any exception, including a null guideExtra or colour array, is caught and ignored, so a
        // bad background step leaves the screen unchanged.
        try {
            // Indexes outside the colour array are ignored: with 5 colours, only 0..4 apply.
            if (bgIndex >= 0 && bgIndex <= guideExtra.colorValueArray.length - 1) {
                int colorValue = guideExtra.colorValueArray[bgIndex];
                DetectController controller = strategy.getController();
                if (controller != null) {
                    controller.setStatusBarColor(colorValue);
                }

                // The last colour is forced to alpha level 100 whatever bgAlphaLvl says; earlier
                // colours use the level given.
                if (bgIndex == guideExtra.colorValueArray.length - 1) {
                    strategy.updateColorfulBackColor(bgIndex, 100);
                } else {
                    strategy.updateColorfulBackColor(bgIndex, bgAlphaLvl);
                }
            }
        } catch (Throwable t) {
            t.toString();
        }
    }

    @Override
    public void onColorfulStart() {
        // Index -1 with level 0 is also what the error and reset paths pass, which appears to
        // clear the colour background before the flash starts.
        strategy.updateColorfulBackColor(-1, 0);
        // The liveness helper is reset only when the global alivePlan equals 10.
        if (OneSdkManager.alivePlan == 10) {
            strategy.livenessHelper.reset();
        }
        strategy.detectView.actionTip(null,
                OneSdkManager.getString(com.didi.security.diface.R.string.df_liveness_colorful_hold));
    }

    @Override
    public void onNewPlanColorfulTip(int tipCode) {
        // Same debounce as onNewPlanFaceError but with a fixed threshold of 3: a new code sets the
        // count to 1, each repeat adds one, and the tip shows from the third consecutive call on.
        if (tipCode == strategy.detectCount) {
            if (strategy.frameSkipCount < 3) {
                strategy.frameSkipCount++;
            }
        } else {
            strategy.detectCount = tipCode;
            strategy.frameSkipCount = 1;
        }
        // Once the count reaches 3 it stops growing, so every further repeat of the same code
        // shows the tip again.
        if (strategy.frameSkipCount < 3) {
            return;
        }
        // Here codes 13, 14 and 18 have tips, and code 0 passes 99 as the second argument;
        // unmatched codes show nothing.
        switch (tipCode) {
            case 0:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered)
                        , 99);
                break;
            case 1:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered)
                        , tipCode);
                break;
            case 2:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far)
                        , tipCode);
                break;
            case 3:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close)
                        , tipCode);
                break;
            case 4:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_pose)
                        , tipCode);
                break;
            case 5:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_occ)
                        , tipCode);
                break;
            case 6:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_blur)
                        , tipCode);
                break;
            case 7:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_illum)
                        , tipCode);
                break;
            case 12:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_fpp_keep_eyes_open)
                        , tipCode);
                break;
            case 15:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close)
                        , tipCode);
                break;
            case 16:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far)
                        , tipCode);
                break;
            case 18:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_multi_face)
                        , tipCode);
                break;
            case 13:
            case 14:
            case 17:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered)
                        , tipCode);
                break;
            case -1:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_act_correct_tip),
                        0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onColorfulTip(int tipCode) {
        // A changed code only records itself and returns. Repeats then count 1, 2 (both
        // suppressed) and 3, so a tip first appears on the fourth consecutive identical call.
        if (tipCode == lastTip) {
            tipRepeatCount++;
            if (tipRepeatCount < 3) {
                return;
            }
        } else {
            lastTip = tipCode;
            tipRepeatCount = 0;
            return;
        }
        // Same table as onNewPlanColorfulTip except that codes 13, 14 and 18 show nothing here.
        switch (tipCode) {
            case 0:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered)
                        , 99);
                break;
            case -1:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_act_correct_tip),
                        0);
                break;
            case 1:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered)
                        , tipCode);
                break;
            case 2:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far)
                        , tipCode);
                break;
            case 3:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close)
                        , tipCode);
                break;
            case 4:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_pose)
                        , tipCode);
                break;
            case 5:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_occ)
                        , tipCode);
                break;
            case 6:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_blur)
                        , tipCode);
                break;
            case 7:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_illum)
                        , tipCode);
                break;
            case 12:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_fpp_keep_eyes_open)
                        , tipCode);
                break;
            case 15:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close)
                        , tipCode);
                break;
            case 16:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far)
                        , tipCode);
                break;
            case 17:
                strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered)
                        , tipCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onColorfulError(int errorCode) {
        //各色失败通用处理
        strategy.detectView.title(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered));
        strategy.updateColorfulBackColor(-1, 0);
        DetectController controller = strategy.getController();
        if (controller != null) {
            controller.setStatusBarColor(-1);
        }
    }

    @Override
    public void onColorfulDetectFace() {
        //检测到人脸
        handleFaceStart();
    }

    @Override
    public void onNewPlanFaceError(int errorCode) {
        // countSet is how many consecutive frames an error must persist before its tip shows. It
        // comes from the matching guide config, is 1 for code 0, and defaults to 3 for other codes
        // such as -1, 12, 15 and 16.
        int countSet = 3;
        switch (errorCode) {
            case 0:
                countSet = 1;
                break;
            case 1:
                // These reads assume guideResponse and its per-check blocks are present whenever
                // these codes arrive.
                countSet = strategy.guideResponse.centerRatioFace.frames;
                break;
            case 2:
                countSet = strategy.guideResponse.minRatioFace.frames;
                break;
            case 3:
                countSet = strategy.guideResponse.maxRatioFace.frames;
                break;
            case 4:
                countSet = strategy.guideResponse.pitch.frames;
                break;
            case 5:
                countSet = strategy.guideResponse.occlusion.frames;
                break;
            case 6:
                countSet = strategy.guideResponse.sharpness.frames;
                break;
            case 7:
                countSet = strategy.guideResponse.illumination.frames;
                break;
            case 18:
                countSet = strategy.guideResponse.multipleFaces.frames;
                break;
            case 19:
                countSet = strategy.guideResponse.yaw.frames;
                break;
        }
        // Debounce shared with onNewPlanColorfulTip through strategy.detectCount and
        // frameSkipCount. With frames=3 for code 2, calls one and two return and call three shows
        // the tip; a different code in between restarts the count at 1.
        if (errorCode == strategy.detectCount) {
            if (strategy.frameSkipCount < countSet) {
                strategy.frameSkipCount++;
            }
        } else {
            strategy.detectCount = errorCode;
            strategy.frameSkipCount = 1;
        }
        // The count is capped at countSet, so after the threshold each repeat of the same code
        // shows the tip again.
        if (strategy.frameSkipCount < countSet) {
            return;
        }
        if (errorCode == -1) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_act_correct_tip),
                    0);
        } else if (errorCode == 0) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered),
                    1);
        } else if (errorCode == 1) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered),
                    0);
        } else if (errorCode == 2) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far),
                    3);
            if (strategy.barrierFree)
                strategy.getController().playVoice("oneFace_comeCloser.mp3");
        } else if (errorCode == 3) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close),
                    4);
            if (strategy.barrierFree)
                strategy.getController().playVoice("oneFace_stayAway.mp3");
        } else if (errorCode == 18) {
            // Multi-face reuses second argument 4, as too-close does, with no voice prompt.
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_multi_face),
                    4);
        } else if (errorCode == 4 || errorCode == 19) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_pose),
                    0);
        } else if (errorCode == 5) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_occ),
                    0);
            if (strategy.barrierFree)
                strategy.getController().playVoice("oneFace_hideyourface.mp3");
        } else if (errorCode == 6) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_blur),
                    0);
            if (strategy.barrierFree)
                strategy.getController().playVoice("oneFace_ensureimageclarity.mp3");
        } else if (errorCode == 7) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_illum),
                    0);
            if (strategy.barrierFree)
                strategy.getController().playVoice("oneFace_getPlentyofLight.mp3");
        } else if (errorCode == 12) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_fpp_keep_eyes_open),
                    0);
        } else if (errorCode == 15) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_close),
                    0);
        } else if (errorCode == 16) {
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_face_too_far),
                    0);
        } else {
            // Any other code, such as 13, 14 or 17, falls back to the not-centred tip.
            strategy.getController().showTip(OneSdkManager.getString(com.didi.security.diface.R.string.safety_face_error_not_centered),
                    0);
        }
    }

    @Override
    public void onColorfulReset() {
        //各色检测重置
        String url = DiFaceDetectStrategy.reportUrl;
        // In new-plan mode the shared debounce counters are cleared so the next tip needs its full
        // run of frames again.
        if (strategy.isNewPlanMode()) {
            strategy.detectCount = 0;
            strategy.frameSkipCount = 0;
        }
        // The reset always ends by running the colour error handling for the title, background and
        // status bar.
        onColorfulError(0);
    }

    @Override
    public void onNewPlanFaceReset() {
        // Clears the debounce pair so a tip starts counting from scratch on the next error.
        strategy.detectCount = 0;
        strategy.frameSkipCount = 0;
    }

    @Override
    public void onMirrorSuccess() {

    }
}

/*
 * Runs a voice-recording verification flow on top of the shared BusinessStrategy base. The
 * server's guide response becomes a single capture card, and the guide and detect presenters are
 * customised with tracking and exit dialogs. After capture, the audio, the video and the best face
 * frame are encrypted under one AES key and put into a multipart upload body. The anonymous
 * presenters share state through fields of this object: guideResult, set by
 * convertInitResponseResult, must exist before createDetectStrategy or the guide view runs.
 * detectStrategy2 and detectPresenter must exist before the upload and failure paths, and
 * activityClickable is cleared by onUpload and set again on success or failure.
 */
package com.didi.security.diaudio;

import android.content.Context;
import android.text.SpannableString;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.PreviewCallbackStatus;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuidePresenterImpl;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.security.diaudio.helper.FaceDetectHelper;
import com.didi.security.diaudio.model.AudioAuthModel;
import com.didi.security.diaudio.model.AudioSynParam;
import com.didi.security.diaudio.model.AudioSynResult;
import com.didi.security.diaudio.model.DiAudioGuideParam;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didi.security.diaudio.util.ApiUtil;
import com.didi.security.diaudio.view.DiAudioDetectView;
import com.didi.security.diaudio.view.DiAudioGuideView;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiAudioBusinessStrategy extends BusinessStrategy<DiAudioGuideParam, DiAudioGuideResult> {
    /**
     * Replaced on every createDetectStrategy call; getUploadRequestBody and both upload-failure
     * dialog buttons dereference it directly, so they require a detect strategy to have been
     * created first.
     */
    public DiAudioDetectStrategy detectStrategy2;
    public DiAudioGuideResult guideResult;
    /**
     * Built lazily once and reused by later detect strategies, so its images and background
     * listener come from the guideResult present at first creation.
     */
    public DiAudioDetectView detectView;
    /**
     * Zero until onStartDetect stores the wall-clock start; the quit listener subtracts it to
     * report take_time.
     */
    public long detectStartTime;
    //录制时长
    public static int RECORD_DURATION = 5;
    public DetectPresenterImpl detectPresenter;
    /**
     * Returned by the detect presenter's isActivityClickable; false from onUpload until the upload
     * succeeds (after the delay) or fails.
     */
    public boolean activityClickable = true;
    public final Context appContext;

    public DiAudioBusinessStrategy(OneSdkParam oneSdkParam) {
        super(oneSdkParam);
        this.appContext = OneSdkManager.getApplicationContext();
    }

    @Override
    public String getBuryPointUrl() {
        // Same base URL helper as other endpoints, with a fixed tracking path whose query selects
        // the "data" post key.
        return OneSdkManager.getBuryPointUrl(
                "sec/risk-gateway/common/verification_voiceprint_burial_point?postKey=data");
    }

    @Override
    public Class<DiAudioGuideResult> getInitResponseResultType() {
        return DiAudioGuideResult.class;
    }

    @Override
    public boolean isInitNeedWsgEnv() {
        return true;
    }

    @Override
    public String getInitUrl() {
        return OneSdkManager.getUrl(ApiUtil.path + "/verification_voiceprint_guide");
    }

    @Override
    public String getUploadUrl() {
        return OneSdkManager.getUrl(ApiUtil.path + "/verification_voiceprint_compare");
    }

    /**
     * Keeps the raw response in guideResult for later steps and maps it to one card with voice
     * broadcast and algorithm model on, compression ratio 1.0 and flashlight off. guideViewColor
     * is dereferenced without a check, so the response must carry it.
     */
    @Override
    public GuideResponseResult convertInitResponseResult(DiAudioGuideResult guideResult) {
        this.guideResult = guideResult;
        GuideResponseResult infoResult = new GuideResponseResult();
        LinkedList<GuideResponseResult.Card> cards = new LinkedList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.voicebroadcastSwitch = true;
        card.algoModelSwitch = true;
        card.videoCompressRatio = 1.0f;
        card.videoLength = RECORD_DURATION;
        // Example: recordingDuration 8 gives videoLength 8; recordingDuration 3, or no
        // guideRecording, keeps the default 5.
        if (guideResult.guideRecording != null && guideResult.guideRecording.recordingDuration > card.videoLength) {
            card.videoLength = guideResult.guideRecording.recordingDuration;
        }
        card.flashlightSwitch = false;
        card.typesetting = 2;
        //设置主题色彩
        GuideResponseResult.ViewColor viewColor = new GuideResponseResult.ViewColor();
        card.viewColor = viewColor;
        viewColor.themeColor = guideResult.guideViewColor.themeColor;
        viewColor.gradientEndColor = guideResult.guideViewColor.gradientEndColor;
        viewColor.gradientStartColor = guideResult.guideViewColor.gradientStartColor;
        cards.add(card);
        infoResult.cards = cards;
        return infoResult;
    }

    @Override
    public DetectStrategy createDetectStrategy() {
        // The view is created only once, but a new strategy wraps it on each call; guideResult and
        // its guideCopyWriting must already be set.
        if (detectView == null) {
            detectView = new DiAudioDetectView();
            detectView.setOutlineImage(guideResult.guideCopyWriting.image2, guideResult.guideCopyWriting.image3);
            detectView.setSoundWaveImage(guideResult.guideCopyWriting.image4);
            detectView.setBgChangedListener(new DiAudioDetectView.IOnBgChangedListener() {
                @Override
                public void onBgChanged(int color) {
                    DetectController controller = getController();
                    if (controller != null) {
                        controller.setStatusBarColor(color);
                    }
                }
            });
        }
        detectStrategy2 = new DiAudioDetectStrategy(this, guideResult, detectView);
        return detectStrategy2;
    }

    @Override
    public BaseGuidePresenter getGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        // The anonymous presenter reads guideResult and appContext from the enclosing strategy, so
        // it depends on the init response having been converted.
        return new GuidePresenterImpl(activity, pageParams) {

            @Override
            public void onClickInstructionLink() {
                BuryPoint buryPoint = newBuryPoint();
                buryPoint.trackAudioAgreeDetailClick();
                // Opens the agreement page from guideAgreement using the application context
                // rather than the activity.
                WebviewActUtils.toWebViewExplicit(appContext, guideResult.guideAgreement.agreementH5);
            }

            //当前页面点击开始录制：委托埋点
            @Override
            public void trackClickStartCapture() {
                BuryPoint buryPoint = newBuryPoint();
                // isReject is 0 when the voice switch is visible and 1 when it is hidden;
                // onNextTry uses the same mapping.
                int isReject = guideView.isVoiceSwitchVisible() ? 0 : 1;
                buryPoint.trackAudioGuideStartClick(isReject);
            }

            @Override
            public void showUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener confirmListener, OneSdkFaceNotifyDialog.CustomClickListener cancelListener) {
                newDialog().showAudioExitDialog(confirmListener, cancelListener);
            }

            @Override
            public void onClickStartCollect() {
                // The base handling runs first; the auth sync call that follows is not awaited,
                // and its outcome only feeds tracking.
                super.onClickStartCollect();
                syncAudioAuth();
            }

            @Override
            public void onNextTry() {
                BuryPoint buryPoint = newBuryPoint();
                int isReject = guideView.isVoiceSwitchVisible() ? 0 : 1;
                buryPoint.trackAudioGuideNextClick(isReject);
                // Tracks the click and then takes the normal user-cancel path.
                onUserCancel();
            }

            @Override
            public void onViewCreated(IGuideView guideView) {
                // Must store the view first, because trackClickStartCapture and onNextTry read
                // guideView later.
                this.guideView = guideView;
                //设置引导页icon颜色
                guideView.setViewColor(pageParams.card.viewColor);
                DiAudioGuideView audioGuideView = (DiAudioGuideView) guideView;
                audioGuideView.setViewContent(guideResult);
                DiAudioGuideResult.Agreement guideAgreement = guideResult.guideAgreement;
                DiAudioGuideResult.Recording recording = guideResult.guideRecording;
                //-1:不展示复选框  1:默认选中  0:默认未选中
                int agreeResult = guideAgreement != null ? (guideAgreement.defaultChecked ? 1 : 0) : -1;
                // An empty string is reported when the response has no recording section.
                String recordingType = recording == null ? "" : recording.recordingGuideType;
                BuryPoint buryPoint = newBuryPoint();
                buryPoint.trackAudioGuidePageShow(recordingType, agreeResult);
            }
        };
    }

    @Override
    public BaseGuideView getGuideView(int cardIndex) {
        return new DiAudioGuideView();
    }

    @Override
    public BaseDetectPresenter getDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy detectStrategy) {
        // Kept in a field because onUploadFail opens its dialog through detectPresenter, so this
        // method must have run before any upload failure.
        detectPresenter = new DetectPresenterImpl(activity, pageParams, detectStrategy, this) {
            @Override
            public boolean isActivityClickable() {
                return activityClickable;
            }

            @Override
            public boolean isVoiceOn() {
                // Fixed to true, so the detect page always treats voice as enabled.
                return true;
            }

            @Override
            public void onShowVideoExceptionDialog() {

            }

            @Override
            public void onUserCancel() {
                // The first listener only tracks the retry choice and leaves detection running;
                // the second tracks the quit choice and leaves the SDK.
                newDialog().showAudioExitDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        BuryPoint buryPoint = newBuryPoint();
                        buryPoint.trackUserRetryConfirm();
                    }
                }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        // Marks the frame callback as the last one before the SDK is left.
                        FrameCallbackHelper.getInst().setFrameCallbackTag(PreviewCallbackStatus.CALLBACK_LAST);
                        BuryPoint buryPoint = newBuryPoint();
                        buryPoint.trackUserQuitConfirm();
                        //添加统计
                        Map<String, Object> param = new HashMap<>();
                        // Integer division gives whole seconds, for example 7,800 ms elapsed is
                        // reported as 7.
                        param.put("take_time", ((System.currentTimeMillis() - detectStartTime) / 1000));
                        Omega.trackEvent("pub_sstg_onesdk_detect_quit_ck", OneSdkManager.initOmegaParam(param));

                        // Both branches quit with USER_CANCEL; the only difference is that
                        // autoTriggerWsg("face_end") runs first when a detect strategy exists.
                        DiAudioDetectStrategy detectStrategy = detectStrategy2;
                        if (detectStrategy != null) {
                            detectStrategy.autoTriggerWsg("face_end");
                            quitSdk(OneSdkError.USER_CANCEL, null);
                        } else {
                            quitSdk(OneSdkError.USER_CANCEL, null);
                        }
                    }
                });
            }

            @Override
            public void onStartDetect() {
                super.onStartDetect();
                // Set after the base start so the quit timing measures from the point detection
                // began.
                detectStartTime = System.currentTimeMillis();
            }
        };
        return detectPresenter;
    }

    @Override
    public BaseDetectView getDetectView(int cardIndex) {
        return detectView;
    }

    @Override
    public void onUpload(int cardIndex) {
        // Disables clicks before the base upload starts; onUploadSuccess or onUploadFail enables
        // them again.
        activityClickable = false;
        super.onUpload(cardIndex);
    }

    @Override
    public DiAudioGuideParam getInitRequestBody() {
        // Copies the caller's identifiers and sends the remaining client fields as one JSON string
        // in dataJson.
        DiAudioGuideParam result = new DiAudioGuideParam();
        result.bizCode = oneSdkParam.bizCode;
        result.oneId = oneSdkParam.oneId;
        result.token = oneSdkParam.token;
        result.sdkVersion = OneSdkManager.getOneSdkVersion();
        JSONObject transparentJson = new JSONObject();
        String appName = WsgSecInfo.appVersionName(appContext);
        // Example shape: "Android/<os version> <package name>/<app version>".
        String userAgent = "Android/"
                + WsgSecInfo.osVersion(appContext)
                + " "
                + WsgSecInfo.packageName(appContext)
                + "/"
                + appName;
        // A JSONException is swallowed, so dataJson holds whatever fields were put before the
        // failure.
        try {
            transparentJson.put("sdkVersion", OneSdkManager.getOneSdkVersion());
            transparentJson.put("clientOS", "Android" + WsgSecInfo.osVersion());
            transparentJson.put("q", OneSdkManager.unitData());
            transparentJson.put("channel", "1");
            transparentJson.put("appVersion", appName);
            transparentJson.put("userAgent", userAgent);
            transparentJson.put("model", WsgSecInfo.model());
            transparentJson.put("recordTime", System.currentTimeMillis());
            transparentJson.put("ddfp", SystemUtil.getIMEI());
            transparentJson.put("lat", oneSdkParam.lat);
            transparentJson.put("lng", oneSdkParam.lng);
        } catch (JSONException e) {
        }
        result.dataJson = transparentJson.toString();
        Encrypter.generateAesKey();
        return result;
    }

    @Override
    public boolean isHideUploadLoading() {
        return false;
    }

    @Override
    public void onTrackInitTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        // A success with a result and a stored guideResult is tracked with a new audio-specific
        // bury point and the request id header for the init URL. A success without guideResult
        // tracks nothing, and every other case goes to the base tracking.
        if (OneSdkError.SUCCESS.code == params.code && params.result != null) {
            if (guideResult != null) {
                buryPoint = newBuryPoint();
                buryPoint.trackAudioInitTaskSuccess(params.startTime, params.endTime,
                        params.result, AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
            }
        } else {
            super.onTrackInitTask(buryPoint, params);
        }
    }

    @Override
    public String getDefaultCameraPermissionInstructions(int cardIndex) {
        return OneSdkManager.getString(R.string.onesdk_camera_instruction);
    }

    @Override
    public void getUploadRequestBody(int cardIndex, IUploadRequestBodyCallback callback) {
        // Requires a finished capture: captureData and its bestPic are dereferenced without
        // checks.
        DiAudioDetectStrategy.CaptureData captureData = detectStrategy2.getCaptureData();
        FaceDetectHelper.PicWithScore bestPic = captureData.bestPic;

        final HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("oneId", oneSdkParam.oneId);
        bodyMap.put("bizCode", oneSdkParam.bizCode);
        bodyMap.put("token", oneSdkParam.token);
        bodyMap.put("modelVersion", "1.0.0");
        bodyMap.put("video1Timestamp", captureData.videoTimestamp);
        bodyMap.put("audio1Timestamp", captureData.audioTimestamp);

        final HashMap<String, Object> unitMap = new HashMap<>();
        //aes密钥
        final byte[] aesKey = Encrypter.generateAesKey();
        unitMap.put("sc", Encrypter.encryptAesKey(aesKey));
        unitMap.put("omega_oid", Omega.getOmegaId());
        unitMap.put("sdkVersion", OneSdkManager.getOneSdkVersion());
        unitMap.put("clientOS", "Android" + WsgSecInfo.osVersion());
        unitMap.put("channel", "1");
        // Falls back to the context-free overload when no application context was obtained.
        unitMap.put("appVersion", appContext != null ? WsgSecInfo.appVersionName(appContext) : WsgSecInfo.appVersionName());
        unitMap.put("q", OneSdkManager.unitData());

        // Encryption runs synchronously on the calling thread and produces new File objects; the
        // originals are left in place.
        final File encryptedAudio = Encrypter.encrypt(captureData.audioFile, aesKey);
        bodyMap.put("audio1", encryptedAudio);

        final File encryptedVideo = Encrypter.encrypt(captureData.videoFile, aesKey);
        bodyMap.put("video1", encryptedVideo);

        //压缩bestImg图片
        final byte[] bestJpg = DFileUtils.compressOriginData(bestPic.rgba, bestPic.width, bestPic.height, 270);

        //生成水印
        OneSdkManager.addWaterMark(bestJpg, getInitResult().waterMarking, null, new DarkMarkCallback() {
            @Override
            public void onError(OneSdkError error) {
                callback.onError(error);
            }

            @Override
            public void onWaterMarkResult(WaterMarkResult result) {
                BuryPoint buryPoint = newBuryPoint();
                buryPoint.trackMarkInfo(oneSdkParam.oneId, System.currentTimeMillis());

                final byte[] markJpg = result.markJpg;
                // Each image gets an EXIF comment carrying si and ts, is then encrypted, and is
                // wrapped as an in-memory part under its field name.
                MultiSerializerForAccessSecurity.MemJpg markMemJpg = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(attachSiAndTimestamp(DiAudioBusinessStrategy.this, appContext,
                        markJpg, oneSdkParam.oneId), aesKey), "markImg");
                bodyMap.put("markImg", markMemJpg);
                bodyMap.put("mark", result.mark);

                MultiSerializerForAccessSecurity.MemJpg bestMemJpg = new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(attachSiAndTimestamp(DiAudioBusinessStrategy.this, appContext, bestJpg, oneSdkParam.oneId), aesKey), "bestImg1");
                bodyMap.put("bestImg1", bestMemJpg);
                JSONObject dataJson = new JSONObject();
                try {
                    // Every unitMap entry is copied into dataJson; a failure is logged and the
                    // partly filled JSON is still sent.
                    for (Map.Entry<String, Object> entry : unitMap.entrySet()) {
                        dataJson.put(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable e) {
                    LogUtils.logStackTrace(e);
                }
                //将其他的所有公参都用Json格式一起拼上
                bodyMap.put("dataJson", dataJson.toString());
                callback.onRequestBody(bodyMap);
            }
        });

        //上报采集数据大小
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                long audioRecordLength = encryptedAudio.length();
                long videoRecordLength = encryptedVideo.length();
                BuryPoint buryPoint = newBuryPoint();
                buryPoint.trackCollectData(audioRecordLength, videoRecordLength);
            }
        });

    }

    /**
     * Fire-and-forget sync of the verification identifiers; neither callback changes the flow,
     * both only record the code, message and endpoint.
     */
    public final void syncAudioAuth() {
        AudioSynParam audioSynParam = new AudioSynParam();
        audioSynParam.token = oneSdkParam.token;
        audioSynParam.bizCode = oneSdkParam.bizCode;
        audioSynParam.oneId = oneSdkParam.oneId;
        final AudioAuthModel audioAuthModel = new AudioAuthModel(OneSdkManager.getApplicationContext());
        audioAuthModel.audioSynToServer(audioSynParam, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseResult r) {
                // The callback result is cast to AudioSynResult and its data is read without a
                // null check.
                final AudioSynResult authResult = (AudioSynResult) r;
                BuryPoint buryPoint = newBuryPoint();
                buryPoint.trackAuthSyncTask(authResult.data.code, authResult.data.message, audioAuthModel.getAuthSynUrl());
            }

            @Override
            public void onFailed(int i, String s) {
                BuryPoint buryPoint = newBuryPoint();
                buryPoint.trackAuthSyncTask(i, s, audioAuthModel.getAuthSynUrl());
            }
        });
    }

    @Override
    public void onUploadSuccess(final JSONObject result) {
        // The SDK stays open for the 1000 ms delay while the toast is shown; after that, clicks
        // are enabled again and the SDK exits with SUCCESS and the server's JSON.
        ToastHelper.showLongCompleted(OneSdkManager.getApplicationContext(), "录制成功");
        DiSafetyThreadManager.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activityClickable = true;
                quitSdk(OneSdkError.SUCCESS, result);
            }
        }, 1000);
    }

    @Override
    public void onUploadFail(final int errorCode, final String message, JSONObject errorObj) {
        // Clicks are enabled at once so the user can answer the failure dialog.
        activityClickable = true;
        //上传失败时发埋点并弹窗
        BuryPoint buryPoint = newBuryPoint();
        buryPoint.trackUploadPageErrorDialogShow(errorCode);
        newBuryPoint().trackAllErrorCode(errorCode);
        final SpannableString content = new SpannableString(message);
        OneSdkFaceNotifyDialog.CustomClickListener confirmListener = new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                BuryPoint buryPoint1 = newBuryPoint();
                buryPoint1.trackUploadpgErrDialogRetryButtonClick();
                // Retry keeps the SDK open and resets face detection so that capture can run
                // again.
                stayInSdk();
                detectStrategy2.resetFaceDetect();
            }
        };

        OneSdkFaceNotifyDialog.CustomClickListener cancelListener = new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                BuryPoint buryPoint1 = newBuryPoint();
                buryPoint1.trackUploadpgErrDialogExitButtonClick();
                // Exit ends detection with an error built from the server's failing code and
                // message.
                detectStrategy2.onUserQuitDetect(new OneSdkError(errorCode, message));
            }
        };
        detectPresenter.newDialog().showAudioBottomStyleDialog(OneSdkManager.getString(R.string.audio_fail_dialog_title),
                content, OneSdkManager.getString(R.string.audio_fail_dialog_pos), confirmListener,
                OneSdkManager.getString(R.string.audio_fail_dialog_neg), cancelListener);
    }

    /**
     * Builds a new tracker on each call; when oneSdkParam is null, the business parameters keep
     * their defaults.
     */
    public BuryPoint newBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (oneSdkParam != null) {
            businessParam.oneId = oneSdkParam.oneId;
            businessParam.token = oneSdkParam.token;
            businessParam.bizCode = oneSdkParam.bizCode;
            businessParam.cardArray = oneSdkParam.cardArray;
        }
        return new BuryPoint(businessParam);
    }

    /**
     * Writes {"si": oneId, "ts": current millis} into the JPEG's EXIF user comment. A null input
     * is returned as null, and any failure returns the input bytes unchanged. Because ts is read
     * per call, markImg and bestImg1 may carry different timestamps.
     */
    public static byte[] attachSiAndTimestamp(final DiAudioBusinessStrategy businessStrategy, Context context,
                                              byte[] srcJpg, String oneId) {
        if (srcJpg != null) {
            try {
                JSONObject exifInfoJson = new JSONObject();
                exifInfoJson.put("si", (oneId));
                exifInfoJson.put("ts", System.currentTimeMillis());
                srcJpg = BitmapUtils.setJpgUserComment(context, srcJpg, exifInfoJson.toString());
            } catch (Throwable e) {
            }
        }
        return srcJpg;
    }
}

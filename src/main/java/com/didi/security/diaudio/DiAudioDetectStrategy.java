/*
 * Runs a face-then-voice check: the face helper waits for a qualified face, a three-second
 * countdown follows, and then video and audio recording start together. audioStatus moves
 * FACE_DETECT → PRE_AUDIO → AUDIO → AFT_AUDIO, and every callback reads it to drop events that
 * belong to a phase already left. The video and audio callbacks can finish in either order, and
 * whichever finishes second calls verifyVolumeAndUpload, which either hands off to the business
 * strategy's upload or falls back to resetFaceDetect. A face-phase timeout timer, restarted on
 * every reset, opens a dialog whose quit path may upload failure data before leaving the SDK.
 */
package com.didi.security.diaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.safety.onesdk.util.JpgUtils;
import com.didi.safety.onesdk.util.MemoryCollectUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diaudio.helper.FaceDetectHelper;
import com.didi.security.diaudio.helper.OneAudioHelper;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didi.security.diaudio.util.ApiUtil;
import com.didi.security.diaudio.view.DiAudioDetectView;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.DiFaceResultBean;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.diface.DiFaceModel;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * @Description: 声音检测
 */
public class DiAudioDetectStrategy extends DetectStrategy {
    // 首次检测到人脸后是否已触发安全上报
    public boolean autoTriggered;

    /**
     * The constructor casts its argument to this type, so passing any other BusinessStrategy
     * subtype throws ClassCastException.
     */
    public final DiAudioBusinessStrategy businessStrategy;
    public final DiAudioDetectView detectView;
    /**
     * A decibel sample must be strictly above this value to count as loud in
     * verifyVolumeAndUpload.
     */
    public final int decibelThreshold;
    /**
     * A percentage, not a fraction: verifyVolumeAndUpload divides it by 100 before comparing.
     */
    public final float proportionThreshold;
    public final DiAudioGuideResult.Recording recordingConfig;
    public final DiAudioGuideResult.Steady steadyConfig;
    /**
     * Covers only the face phase: onStartAudio cancels it, and startRecordingTimeout recreates it
     * on each start or reset.
     */
    public CountDownTimer recordingTimeoutTimer;
    /**
     * Failure counters that are never cleared here, so the tracking calls receive a running total
     * across retries.
     */
    public int faceErrorCount;
    public int decibelErrorCount;
    /**
     * Used by onIntercept to tell whether an interception happened too early in the recording.
     */
    public long recordStartMillis;
    public FaceDetectHelper faceDetectHelper;
    public CountDownTimer faceTimer;
    public CountDownTimer audioCountdownTimer;
    public OneAudioHelper audioHelper;
    public long videoStartTime;
    public long audioStartTime;
    /**
     * Shared phase flag; it is written by the timers and the helper callbacks and read by all of
     * them to ignore stale events.
     */
    public volatile AUDIO_PROCESS audioStatus = AUDIO_PROCESS.FACE_DETECT;
    /**
     * True from the video's onStartRecord until its onSuccess; audio completion waits for the
     * video while this is set.
     */
    public boolean recording;
    public String audioPath;
    public String videoPath;
    /**
     * Replaced by the list the audio helper delivers on success.
     */
    public ArrayList<Double> decibelList = new ArrayList<>();
    /**
     * Stays 0 unless uploadFailData had to stop an active video, in which case it is 1200 ms.
     */
    public int uploadDelay = 0;
    public AtomicInteger faceStartCount;
    /**
     * Passed to the face helper as its down time; startRecordingTimeout uses its own literal 60
     * for the same fallback.
     */
    public static int TIMEOUT_DURATION_DEFAULT = 60;
    public final OneSdkParam oneSdkParam;
    public final Context context = OneSdkManager.getApplicationContext();

    static {
        OneSdkManager.getUrl(ApiUtil.path + "/dd_face_report_behavior");
    }

    /**
     * Caps applied in uploadFailData: at most 1024 for the behaviour data length, at most 80 for
     * the buffer interval, and at least 5 for the key-point interval.
     */
    public static final int BEHAVIOR_M_DATA_MAX = 1024;
    public static final int BUFFER_MD5_MAX_COUNT = 80;
    public static final int BUFFER_MD5_INTERVAL_MIN_COUNT = 5;

    /**
     * Reads result.guideRecording eagerly to fill the thresholds, so a null guide result or a null
     * recording section throws here.
     */
    public DiAudioDetectStrategy(BusinessStrategy businessStrategy, DiAudioGuideResult result, DiAudioDetectView detectView) {
        this.businessStrategy = (DiAudioBusinessStrategy) businessStrategy;
        this.recordingConfig = result.guideRecording;
        this.decibelThreshold = recordingConfig.recordingVolumeCheckDecibel;
        this.proportionThreshold = recordingConfig.recordingVolumeCheckProportion;
        this.steadyConfig = result.steady;
        this.detectView = detectView;
        this.oneSdkParam = OneSdkManager.getOneSdkParam();
    }

    @Override
    public boolean isCustomizePreviewSize() {
        return true;
    }

    @Override
    public int getDetectPattern(GuideResponseResult.Card card) {
        return 0;
    }

    /**
     * A single face model on the front camera, with unencrypted video.
     */
    @Override
    public DetectModel[] getDetectModels() {
        return new DetectModel[]{DetectModel.DiFaceBioModelType};
    }

    @Override
    public boolean isUseFrontCamera() {
        return true;
    }

    @Override
    public boolean isEnableVideoEncrypt() {
        return false;
    }

    /**
     * Entry point of each attempt. It plays the face prompt and starts the face-phase timeout. The
     * face helper and its listener are built only on the first call and are reused afterwards.
     */
    @Override
    public void onStartDetect() {
        // Lazily created once and kept across restarts.
        if (faceStartCount == null) {
            faceStartCount = new AtomicInteger(0);
        }
        audioStatus = AUDIO_PROCESS.FACE_DETECT;
        detectView.showFaceView();
        getController().playVoice(ResourceUtil.AUDIO_FACE_TAG);
        startRecordingTimeout();
        // The helper skips frames and runs at 30 fps. Its check interval comes from the guide
        // config.
        if (faceDetectHelper == null) {
            faceDetectHelper = new FaceDetectHelper.Builder(this)
                .setFrameSkip(3)
                .setFps(30)
                .setDownTime(TIMEOUT_DURATION_DEFAULT)
                .setDetectInterval(recordingConfig.recordingFaceCheckInterval)
                .setBioassayListener(new FaceDetectHelper.IBioassayListener() {
                    @Override
                    public void onDetectFace() {
                        if (!autoTriggered) {
                            autoTriggered = true;
                            autoTriggerWsg("face_start");
                        }
                        // Only the first qualified face in FACE_DETECT starts the countdown;
                        // moving to PRE_AUDIO makes later face events skip this block.
                        if (AUDIO_PROCESS.FACE_DETECT == audioStatus) {
                            controller.newBuryPoint().trackAudioDetectFace();
                            audioStatus = AUDIO_PROCESS.PRE_AUDIO;
                            detectView.showAudioView(recordingConfig.recordingCopyWriting);
                            detectView.prepareAudioDowntime(3);
                            if (faceTimer != null) {
                                faceTimer.cancel();
                                faceTimer = null;
                            }
                            // Three-second lead-in before recording. Any earlier timer is
                            // cancelled first so two countdowns never run at once.
                            faceTimer = new CountDownTimer(3 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Rounds to the nearest second. For example, 2987 ms gives
                                    // 3.487, which becomes 3. A tick under 500 ms gives 0, which
                                    // the guard below skips.
                                    int cd = (int) ((float) millisUntilFinished / 1000 + 0.5f);
                                    if (cd > 0) {
                                        detectView.prepareAudioDowntime(cd);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // The face must still be in frame when the countdown ends;
                                    // otherwise the attempt counts as a failure and detection
                                    // restarts.
                                    boolean faceMoveOut = faceDetectHelper.isFaceMoveOut();
                                    if (faceMoveOut) {
                                        //如果失败了
                                        handleInterceptFailure(DiAudioDetectStrategy.this);
                                    } else {
                                        detectView.setCardStatusRecording(recordingConfig.recordingDuration); // 录制人声
                                        detectView.audioDowntime(recordingConfig.recordingDuration);
                                        onStartAudio();
                                    }
                                }
                            };
                            faceTimer.start();
                            //检查本地是否有资源,没有就只提示
                            boolean noLocalModel;
                            boolean reciteLocalModel;
                            try {
                                noLocalModel = !DiFaceModel.hasLocalModel();
                            } catch (Throwable throwable) {
                                noLocalModel = true;
                            }
                            if (noLocalModel) {
                                try {
                                    File modelVersionFile = new File(ResourceUtil.getDownloadResourcePath(BIZ_TYPE.TYPE_AUDIO, ResourceUtil.AUDIO_READ_ALOUD_TAG));
                                    reciteLocalModel = !modelVersionFile.exists();
                                } catch (Throwable e) {
                                    reciteLocalModel = true;
                                }
                                // The early return also skips the tip at the end of onDetectFace,
                                // which is why the same tip is shown here.
                                if (reciteLocalModel) {
                                    controller.showTip(OneSdkManager.getString(R.string.audio_face_qualified), 0);
                                    return;
                                }
                            }
                            controller.newBuryPoint().trackAudioVoiceTipStart();//埋点 播放请读内容 开始
                            getController().playVoice(ResourceUtil.AUDIO_READ_ALOUD_TAG, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    controller.newBuryPoint().trackAudioVoiceTipDone();//埋点 请读内容 播放完成
                                }
                            });
                        }
                        // Shown on every qualified face event, including ones after PRE_AUDIO.
                        controller.showTip(OneSdkManager.getString(R.string.audio_face_qualified), 0);
                    }

                    @Override
                    public void onFaceQualityError(int errorCode) {
                        // Quality tips are suppressed once recording has started or finished.
                        if (AUDIO_PROCESS.AUDIO == audioStatus || AUDIO_PROCESS.AFT_AUDIO == audioStatus) {
                            return;
                        }
                        // Error codes not listed here show no tip.
                        if (errorCode == 4) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_pose), 0);
                        } else if (errorCode == 5) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_occ), 0);
                        } else if (errorCode == 6) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_blur), 0);
                        } else if (errorCode == 7) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_dim), 0);
                        } else if (errorCode == 12) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_keep_eyes_open), 0);
                        }
                    }

                    @Override
                    public void onFaceError(int errorCode) {
                        if (AUDIO_PROCESS.AUDIO == audioStatus || AUDIO_PROCESS.AFT_AUDIO == audioStatus) {
                            return;
                        }
                        // Same tip text as code 1 but with a different second argument to showTip.
                        if (errorCode == 0) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_not_centered), 1);
                        } else if (errorCode == 1) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_not_centered), 0);
                        } else if (errorCode == 2) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_too_far), 3);
                        } else if (errorCode == 3) {
                            controller.showTip(OneSdkManager.getString(R.string.audio_face_too_close), 4);
                        }
                    }

                    @Override
                    public void onDownTime(int downTime) {
                    }

                    @Override
                    public void onIntercept(int interceptCount) {
                        // Interceptions matter only while recording. Those that come during the
                        // face phase or after recording are ignored.
                        if (AUDIO_PROCESS.AUDIO != audioStatus) {
                            return;
                        }
                        // For example, with recordingFaceDetectionDuration = 3, an interception
                        // 2500 ms after recording began fails, while one at 3500 ms is ignored.
                        long currentMillis = System.currentTimeMillis();
                        //录制时长不足时判定失败
                        if (currentMillis - recordStartMillis < (recordingConfig.recordingFaceDetectionDuration) * 1000) {
                            handleInterceptFailure(DiAudioDetectStrategy.this);
                        }

                    }
                }).create();
        }
        controller.showTip(OneSdkManager.getString(R.string.audio_face_not_centered), 0);
        faceDetectHelper.onStartDetect();
    }

    /**
     * Counts the failure, reports it with the new count, shows a toast and returns to the face
     * phase through resetFaceDetect.
     */
    public static void handleInterceptFailure(DiAudioDetectStrategy instance) {
        instance.faceErrorCount = instance.faceErrorCount + 1;
        instance.controller.newBuryPoint().trackAudioFaceErr(instance.faceErrorCount, 0);
        ToastHelper.showShortInfo(OneSdkManager.getApplicationContext(), OneSdkManager.getString(R.string.audio_fail_intercept2));
        instance.resetFaceDetect();
    }

    /**
     * Starts the recording phase. It sets AUDIO, stops the face-phase timeout, starts the
     * on-screen countdown, video recording and audio recording. audioStartTime is taken only after
     * startAudioRecord is called.
     */
    public void onStartAudio() {
        audioStatus = AUDIO_PROCESS.AUDIO;
        recordStartMillis = System.currentTimeMillis();
        // Once recording starts the face-phase timeout must not fire, and resetFaceDetect restarts
        // it if the attempt fails.
        if (recordingTimeoutTimer != null) {
            recordingTimeoutTimer.cancel();
            recordingTimeoutTimer = null;
        }
        if (audioCountdownTimer != null) {
            audioCountdownTimer.cancel();
            audioCountdownTimer = null;
        }
        // recordingDuration is in seconds. When the countdown ends it stops the audio, which ends
        // the recording.
        audioCountdownTimer = new CountDownTimer(recordingConfig.recordingDuration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) ((float) millisUntilFinished / 1000 + 0.5f);
                if (second > 0) {
                    detectView.audioDowntime(second);
                }
            }

            @Override
            public void onFinish() {
                audioHelper.stopAudio();
            }
        }.start();

        // The video callback only records timing and the recording flag; the actual result is
        // handled by handleVideoRecorded.
        controller.startRecordVideo(new IVideoCallback() {
            @Override
            public void onStartRecord() {
                DiAudioDetectStrategy.this.videoStartTime = System.currentTimeMillis();
                recording = true;
            }

            @Override
            public void onSuccess(RecordCallback.RecordResult result) {
                recording = false;
                // A reset moves the phase back to FACE_DETECT (and stops the video), so a late
                // video result from an abandoned attempt is dropped here.
                if (AUDIO_PROCESS.FACE_DETECT == audioStatus || AUDIO_PROCESS.PRE_AUDIO == audioStatus) {
                    return;
                }
                handleVideoRecorded(DiAudioDetectStrategy.this, result);
            }
        });
        // Built once and reused. Each attempt calls startAudioRecord on the same instance after
        // resetFaceDetect has reset it.
        if (audioHelper == null) {
            audioHelper = new OneAudioHelper(context, recordingConfig, new OneAudioHelper.IAudioListener() {
                @Override
                public void onSuccess(String path, int format, ArrayList<Double> decibels) {
                    audioStatus = AUDIO_PROCESS.AFT_AUDIO;
                    audioPath = path;
                    decibelList = decibels;
                    // If the video is still recording, the upload check is left to
                    // handleVideoRecorded, which runs it once the phase is AFT_AUDIO.
                    if (!recording) {
                        verifyVolumeAndUpload();
                    }
                    controller.newBuryPoint().trackAudioEnd(1,format,decibels,recordingConfig.recordingDuration,audioStartTime,System.currentTimeMillis());
                }

                @Override
                public void onFail(int signal, int errorCode) {
                    // Failures are tracked, and a failure during recording restarts face detection.
                    controller.newBuryPoint().trackAudioEnd(2,errorCode,(String) null,recordingConfig.recordingDuration,audioStartTime,System.currentTimeMillis());
                    if (AUDIO_PROCESS.AUDIO == audioStatus) {
                        resetFaceDetect();
                    }
                }

                @Override
                public void onException(String feature, int format) {
                    controller.newBuryPoint().trackAudioEnd(2,format,(String) null,recordingConfig.recordingDuration,audioStartTime,System.currentTimeMillis());
                    if (AUDIO_PROCESS.AUDIO == audioStatus) {
                        resetFaceDetect();
                    }
                }
            });
        }
        controller.newBuryPoint().trackAudioStart(recordingConfig.recordingDuration);
        audioHelper.startAudioRecord();
        audioStartTime = System.currentTimeMillis();
    }

    /**
     * Releases everything the attempt started: helper detection, all three timers, audio recording
     * and the progress animation. It does not change audioStatus.
     */
    @Override
    public void onStopDetect() {
        if (faceDetectHelper != null) {
            faceDetectHelper.onStopDetect();
        }
        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer = null;
        }
        if (audioCountdownTimer != null) {
            audioCountdownTimer.cancel();
            audioCountdownTimer = null;
        }
        if (recordingTimeoutTimer != null) {
            recordingTimeoutTimer.cancel();
            recordingTimeoutTimer = null;
        }
        if (audioHelper != null) {
            audioHelper.onStopRecord();
        }
        detectView.stopProgressAnimator();
    }

    @Override
    public void onAlgoResult(@NonNull DetectResultBean detectResultBean, byte[] dataRgb888,
                             int width, int height) {
        // Frames with no buffer, a non-positive size or no face result are dropped before reaching
        // the helper.
        if (detectResultBean == null || dataRgb888 == null || width <= 0 || height <= 0) {
            return;
        }
        DiFaceResultBean result = detectResultBean.diFaceResultBean;
        if (result == null) {
            return;
        }
        // Relies on onStartDetect having created the helper before any frame arrives.
        faceDetectHelper.handleDetectResult(result, dataRgb888, width, height);
    }

    /**
     * Runs once both recordings have finished. It passes when the share of samples above
     * decibelThreshold exceeds proportionThreshold percent; otherwise it counts a decibel error,
     * shows a toast and resets.
     */
    public final void verifyVolumeAndUpload() {
        String decibelStr = "decibelStr  ";
        int count = 0;
        // For example, with a threshold of 60 and 10 samples of which 7 are loud, 0.7 > 0.6 and
        // the upload proceeds. With an empty list, 0f/0 is NaN, the comparison is false, and the
        // recording counts as too quiet.
        for (Double decibel : decibelList) {
            decibelStr += decibel + "  ";
            if (decibel > decibelThreshold) {
                count++;
            }
        }
        // 高于decibelThreshold  所占的百分比大于 proportionThreshold  为正确，进行上传动作
        if (((float) count / decibelList.size()) > proportionThreshold / 100) {
            int cardIndex = getController().cardIndex();
            businessStrategy.onUpload(cardIndex);
        } else {
            // The failure path reports the full decibel list along with the running error count.
            decibelErrorCount = decibelErrorCount + 1;
            controller.newBuryPoint().trackAudioDecibelErr(decibelErrorCount, decibelList);
            ToastHelper.showShortInfo(OneSdkManager.getApplicationContext(), "声音过小");
            resetFaceDetect();
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one timeout is ever pending.
     */
    public final void startRecordingTimeout() {
        if (recordingTimeoutTimer != null) {
            recordingTimeoutTimer.cancel();
            recordingTimeoutTimer = null;
        }
        // recordingTimeout is in seconds. Zero or a negative value falls back to 60 s, and the
        // long multiply avoids int overflow.
        recordingTimeoutTimer = new CountDownTimer((recordingConfig.recordingTimeout > 0 ? recordingConfig.recordingTimeout : 60) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Timeout dialog: the positive button retries from the face phase, and the
                // negative button quits with FACE_DETECT_TIMEOUT_FAIL.
                controller.newBuryPoint().trackAudioFaceTimeout();
                controller.newDialog().showAudioBottomStyleDialog(OneSdkManager.getString(R.string.audio_fail_dialog_title)
                        , new SpannableString(OneSdkManager.getString(R.string.audio_fail_timeout))
                        , OneSdkManager.getString(R.string.audio_fail_dialog_pos), new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() {
                                resetFaceDetect();
                            }
                        }, OneSdkManager.getString(R.string.audio_fail_dialog_neg), new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() {
                                onUserQuitDetect(OneSdkError.FACE_DETECT_TIMEOUT_FAIL);
                            }
                        });
            }
        }.start();

    }

    /**
     * Returns to the face phase from any point in an attempt, and restarts the timeout and the
     * face view.
     */
    public void resetFaceDetect() {
        // Set before stopping the video so that the video's onSuccess, and any audio failure, sees
        // FACE_DETECT and is ignored.
        audioStatus = AUDIO_PROCESS.FACE_DETECT;
        controller.stopRecordVideo();
        if (audioCountdownTimer != null) {
            audioCountdownTimer.cancel();
            audioCountdownTimer = null;
        }
        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer = null;
        }
        if (faceDetectHelper != null) {
            faceDetectHelper.reset();
        }
        if (audioHelper != null) {
            audioHelper.reset();
        }
        // On a retry it plays the long face prompt instead of the one used by onStartDetect.
        getController().playVoice(ResourceUtil.AUDIO_FACE_LONG_TAG);
        startRecordingTimeout();
        detectView.showFaceView();
        controller.newBuryPoint().trackOnFaceDetect();
    }

    /**
     * @Description:  视频录制完成的回调
     */
    public static void handleVideoRecorded(DiAudioDetectStrategy instance, RecordCallback.RecordResult result) {
        // Only the first video file is kept. The upload check runs here only if audio has already
        // finished (AFT_AUDIO); otherwise the audio callback will run it.
        List<File> fileList = result.videoFileList;
        //埋点视频录制成功
        instance.controller.newBuryPoint().trackVideoSuccess(instance.recordingConfig.recordingDuration,instance.videoStartTime,System.currentTimeMillis());
        if (fileList != null && fileList.size() > 0) {
            instance.videoPath = fileList.get(0).getPath();
            if (AUDIO_PROCESS.AFT_AUDIO == instance.audioStatus) {
                instance.verifyVolumeAndUpload();
            }
        }
    }

    public AUDIO_PROCESS getAudioStatus() {
        return audioStatus;
    }

    public FaceDetectHelper getDetectHelper() {
        return faceDetectHelper;
    }

    /**
     * Bundle of the finished attempt's files, best face frame and start times.
     */
    public static class CaptureData {
        public File videoFile;
        public File audioFile;
        public FaceDetectHelper.PicWithScore bestPic;
        public long videoTimestamp;
        public long audioTimestamp;
    }

    /**
     * Requires videoPath and audioPath to be set, which happens once both recordings succeed,
     * because new File(null) throws NullPointerException.
     */
    public CaptureData getCaptureData() {
        CaptureData captureData = new CaptureData();
        captureData.bestPic = faceDetectHelper.getBestPic();
        captureData.videoFile = new File(videoPath);
        captureData.audioFile = new File(audioPath);
        captureData.videoTimestamp = videoStartTime;
        captureData.audioTimestamp = audioStartTime;
        return captureData;
    }

    public DiAudioGuideResult.Steady getGuideSteady() {
        return steadyConfig;
    }

    /**
     * 用户选择退出检测
     */
    public void onUserQuitDetect(OneSdkError errorCode) {
        // Failure data is uploaded only when the steady config's isUpload is "1"; otherwise the
        // SDK exits straight away.
        if (steadyConfig != null && TextUtils.equals("1", steadyConfig.isUpload)) {
            uploadFailData(errorCode);
        } else {
            quitSdk(errorCode, null);
        }
    }

    /**
     * 上传录制失败的数据
     */
    public void uploadFailData(final OneSdkError errorCode) {
        // Every path ends in quitSdk. Any exception, including a NumberFormatException from the
        // config strings, exits with FACE_ACTION_TIMEOUT_FAIL.
        try {
            // Repeats the isUpload check so direct callers get the same gate as onUserQuitDetect.
            if (steadyConfig == null) {
                quitSdk(errorCode, null);
                return;
            }
            if (!TextUtils.equals("1", steadyConfig.isUpload)) {
                quitSdk(errorCode, null);
                return;
            }
            getController().setAutoResumeAlgo(false);
            final DiSafetyLoading loading = getController().newLoading().setMessage(OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_in_uploading));
            if (loading != null) {
                loading.show();
            }
            // The request identity comes from the business strategy's parameters, not from the
            // oneSdkParam field.
            final OneSdkParam oneSdkParam = OneSdkManager.getBusinessStrategy().getOneSdkParam();
            final HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("oneId", oneSdkParam.oneId);
            paramMap.put("token", oneSdkParam.token);
            paramMap.put("bizCode", oneSdkParam.bizCode);

            // 准备Json  dataJson
            JSONObject dataJson = new JSONObject();
            // One entry per face-helper error counter. Indices below 8 are reported as is, and
            // from 8 up they are shifted by 4, so index 8 is sent as errorType 12.
            final int[] errArray = this.faceDetectHelper.getErrCount();
            ArrayList<JSONObject> errorArrayList = new ArrayList<>();
            //下标8及以上的错误类型上报时加4
            for (int i = 0; i < errArray.length; i++) {
                JSONObject errObj = new JSONObject();
                errObj.put("errorType", i);
                if (i >= 8) {
                    errObj.put("errorType", i + 4);
                }
                errObj.put("errorTypeNumber", errArray[i]);//错误次数
                errorArrayList.add(errObj);
            }
            dataJson.put("errorArray", errorArrayList);
            // 行为数据用AesKey加密，密文放入m字段
            byte[] aesKey = Encrypter.generateAesKey();
            // 密文秘钥上传
            dataJson.put("sc", Encrypter.encryptAesKey(aesKey));
            // Client metadata. The app version uses the context variant when a context is
            // available.
            dataJson.put("channel", "1");
            dataJson.put("sdkVersion", OneSdkManager.getOneSdkVersion());
            String osVer = WsgSecInfo.osVersion();
            dataJson.put("clientOS", "Android" + osVer);

            String appVer = context != null ? WsgSecInfo.appVersionName(context) :
                    WsgSecInfo.appVersionName();
            dataJson.put("appVersion", appVer);
            //行为数据
            BehaviorTraceData behaviorTraceData = this.faceDetectHelper.packageBehaviorTraceData();
            // Behaviour fields are added only when the helper produces trace data. The ciphertext
            // uses the same AES key whose encrypted form is sent in sc.
            if (behaviorTraceData != null) {
                behaviorTraceData.m4 = String.valueOf(0);
                String mData = null;
                try {
                    String facePointJson = GsonUtils.toJsonStr(behaviorTraceData, true);
                    mData = Encrypter.encrypt(facePointJson, aesKey);
                } catch (Throwable e) {

                }

                // The config values are strings and are parsed here. The key-point interval is
                // raised to at least 5; the buffer interval and the maximum length are capped at
                // 80 and 1024.
                int keyPInterval = Integer.parseInt(steadyConfig.isFaceKeyPointsInterval);
                if (keyPInterval < 5) {
                    keyPInterval = 5;
                }

                int keyBInterval = Integer.parseInt(steadyConfig.isFaceKeyBufferInterval);
                if (keyBInterval > 80) {
                    keyBInterval = 80;
                }

                int maxLength = Integer.parseInt(steadyConfig.faceBehaviorDataMaxLength);
                if (maxLength > 1024) {
                    maxLength = 1024;
                }

                // The ciphertext is sent as m only if it fits within maxLength, but mLength always
                // reports its real length.
                int mDataLength = mData.length();
                //如果密文长度大于maxLength，m字段就不传
                if (mDataLength <= maxLength) {
                    dataJson.put("m", mData);
                }
                dataJson.put("sc", Encrypter.encryptAesKey(aesKey));
                dataJson.put("isFaceBehaviorData", steadyConfig.isFaceBehaviorData);
                dataJson.put("isFaceKeyPointsData", steadyConfig.isFaceKeyPointsData);
                dataJson.put("isFaceActionData", steadyConfig.isFaceActionData);
                dataJson.put("isFaceBufferData", steadyConfig.isFaceBufferData);
                dataJson.put("isFaceKeyPointsInterval", String.valueOf(keyPInterval));
                dataJson.put("isFaceKeyBufferInterval", String.valueOf(keyBInterval));
                dataJson.put("faceBehaviorDataMaxLength", String.valueOf(maxLength));
                dataJson.put("mLength", String.valueOf(mDataLength));

            }
            paramMap.put("dataJson", dataJson.toString());

            //最佳照片
            if (this.faceDetectHelper.getBestPic() != null) {
                FaceDetectHelper.PicWithScore bestPic = this.faceDetectHelper.getBestPic();
                // The best frame is compressed to JPEG, tagged with the session id, and encrypted
                // with the same AES key before it is attached as image1.
                byte[] jpgData = DFileUtils.compressOriginData(bestPic.rgba, bestPic.width,
                        bestPic.height, 270);
                jpgData = JpgUtils.addJpgSessionId(context, jpgData, oneSdkParam.oneId);
                byte[] cipher = Encrypter.encrypt(jpgData, aesKey);
                MultiSerializerForAccessSecurity.MemJpg image1 = new MultiSerializerForAccessSecurity.MemJpg(cipher, "image1");
                paramMap.put("image1", image1);
            }
            // An active video is stopped first, and the RPC is delayed 1200 ms, presumably so the
            // stop can settle before the upload.
            if (recording) {
                uploadDelay = 1200;
                controller.stopRecordVideo();
            }
            // With no recording in progress the delay is 0, so the post only moves the request
            // onto the UI handler.
            DiSafetyThreadManager.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
                    final OneSdkService rpcService = factory.newRpcService(OneSdkService.class, OneSdkManager.getUrl(ApiUtil.path + "/dd_face_report_image_video_fail?apiVersion=1.0.0"));
                    // Success and failure are handled the same way: hide the loading and quit with
                    // the original error code.
                    rpcService.uploadWithWsgEnv(paramMap, null, new RpcService.Callback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (loading != null) {
                                loading.hide();
                            }
                            //和失败的时候处理一样
                            quitSdk(errorCode, null);
                        }

                        @Override
                        public void onFailure(IOException e) {
                            if (loading != null) {
                                loading.hide();
                            }
                            //和成功的时候处理一样
                            quitSdk(errorCode, null);
                        }
                    });
                }
            }, uploadDelay);
        } catch (Throwable t) {
            quitSdk(OneSdkError.FACE_ACTION_TIMEOUT_FAIL, null);
        }
    }

    /**
     * Runs on the work handler. The security report and the device-status collection each depend
     * on their own ApolloHolder switch. Any exception is swallowed.
     */
    public void autoTriggerWsg(final String event) {
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonStart = new JSONObject();
                    jsonStart.put("bizCode", String.valueOf(oneSdkParam.bizCode));
                    jsonStart.put("sessionId", oneSdkParam.oneId);
                    if (ApolloHolder.isTriggerWsg()) {
                        SecurityWrapper.doReport(event, jsonStart.toString());
                    }
                    if (ApolloHolder.isCollectDeviceStatus()) {
                        collectDeviceStatus(DiAudioDetectStrategy.this);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    /**
     * Sends memory info and the battery capacity percentage. If either step throws, it sends the
     * exception message with an empty battery value instead.
     */
    public static void collectDeviceStatus(DiAudioDetectStrategy instance) {
        try {
            MemoryCollectUtil.init(OneSdkManager.getApplicationContext());
            String mem = MemoryCollectUtil.getMemInfo();

            BatteryManager batteryManager = (BatteryManager) SystemUtils.getSystemService(OneSdkManager.getApplicationContext(), Context.BATTERY_SERVICE);
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as an integer percentage.
            int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            instance.controller.newBuryPoint().trackDeviceStatus(mem, String.valueOf(battery));
        } catch (Throwable e) {
            instance.controller.newBuryPoint().trackDeviceStatus(e.getMessage(), "");
        }
    }
}

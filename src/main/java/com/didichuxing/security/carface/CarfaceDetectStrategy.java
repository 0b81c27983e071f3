/*
 * Runs one vehicle capture session. Each algorithm result is sorted by its detection state and
 * scores, which drive tips, voice prompts and per-type error counters. After a configured run of
 * passing frames it either starts a video recording or uploads the best frame. onStartDetect
 * resets the shared session fields and arms a UI-handler timeout. onAlgoResult and
 * checkQualityAndTip update those fields, and getCaptureData reads them to build the upload
 * payload. Manual photos and album pictures are other inputs, and getCaptureData and
 * getPreviewImage prefer them over the tracked frame as their branches show.
 */
package com.didichuxing.security.carface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.PlateBox;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.security.carface.config.CarfaceConfig;
import com.didichuxing.security.carface.helper.CarfaceDetectHelper;
import com.didichuxing.security.carface.model.CarfaceGuideResponseResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CarfaceDetectStrategy extends DetectStrategy {

    /**
     * Runs on the single-thread executor from reportErrorPic. The frame size it converts with is
     * read from the outer fields when run() executes, not when the task is built.
     */
    public class ErrorPicRunnable implements Runnable {

        public final byte[] yuv;
        public final int errorType;

        public ErrorPicRunnable(byte[] yuv, int errorType) {
            this.yuv = yuv;
            this.errorType = errorType;
        }

        @Override
        public void run() {
            // Converts at JPEG quality 80, uploads the picture for this error type, then reports
            // the current counters as a progress snapshot.
            DetectController controller = getController();
            Bitmap bitmap = controller.convert(yuv, frameWidth, frameHeight, 80);
            businessStrategy.uploadErrorPic(errorType, bitmap);
            obtainErrorPicController(CarfaceDetectStrategy.this).newBuryPoint()
                    .trackModelCheckingProgress(checkState, totalFrameCount, noCarCount,
                            noPlateCount, carPositionCount, blurCount, 0, tooCloseCount,
                            tooFarCount, darkFrameCount);
        }

    }

    /**
     * Values set here are 0 when a passing frame finds the camera unfocused, 1 on timeout and 2 on
     * quitSdk. It is the first argument of every progress report.
     */
    public int checkState;
    /**
     * 总帧数
     */
    public int totalFrameCount;
    /**
     * 没检测到车的帧数
     */
    public int noCarCount;
    /**
     * 没检测到车牌的帧数
     */
    public int noPlateCount;
    /**
     * 车位置错误的帧数
     */
    public int carPositionCount;
    /**
     * 车牌模糊的帧数
     */
    public int blurCount;
    /**
     * 太近的帧数
     */
    public int tooCloseCount;
    /**
     * 太远的帧数
     */
    public int tooFarCount;
    /**
     * 太暗的帧数
     */
    public int darkFrameCount;

    /**
     * 条件连续满足的次数
     */
    public int successFrameCount;
    /**
     * recordFrameCount counts processed frames while recording is true. badFrameCount grows for
     * every frame that passes all checks in checkQualityAndTip but does not trigger capture.
     * onRecordFinished compares the two as a ratio.
     */
    public int recordFrameCount;
    public int badFrameCount;
    /**
     * Set only when onRecordFinished accepts a recording; getVideoPath returns the first file.
     */
    public List<File> videoFiles;
    public boolean timedOut;
    /**
     * Once true, onAlgoResult drops every later frame until onStartDetect clears it.
     */
    public boolean uploaded;
    public boolean focused;
    public boolean recording;
    /**
     * Set as soon as recording is requested. It blocks a second request during the gap before
     * onStartRecord sets recording.
     */
    private boolean recordRequested;

    public int frameWidth;
    public int frameHeight;
    public final StringBuilder logBuilder = new StringBuilder();
    /**
     * Replaced only by CarfaceDetectHelper.selectScreenFrame. getCaptureData later writes a JPEG
     * into each non-null slot of this same array.
     */
    public ScreenFrame[] screenFrames;
    /**
     * YUV of the current best frame, paired with bestResult, or of the frame that triggered a
     * direct upload.
     */
    public byte[] latestYuv;
    /**
     * Used only to pass every fifth result when the new detect mode is off.
     */
    public long algoResultCount = 0L;
    public long recordStartTime;
    public final CarfaceGuideResponseResult guideResult;
    public final CarfaceBusinessStrategy businessStrategy;
    public byte[] photoJpg;
    public Bitmap albumPic;
    public CarFaceResultBean bestResult;
    public Bitmap zoomInImage; //预览界面的图片
    public final CarfaceConfig config;

    /**
     * Minimum car_complete_score that checkQualityAndTip accepts when the completeness check is
     * enabled.
     */
    public float completeScore;

    /**
     * Only state 2 increments it; states 0, 1 and 3 reset it. On the third consecutive state-2
     * frame statsEnabled turns on, and it stays on until onStartDetect.
     */
    public int consecutiveStateCount; // 连续status=2的计数

    public boolean statsEnabled; // 是否开始统计

    public CarfaceDetectStrategy(CarfaceBusinessStrategy businessStrategy, CarfaceConfig config, CarfaceGuideResponseResult result) {
        this.businessStrategy = businessStrategy;
        this.config = config;
        this.guideResult = result;
        // This is the same condition used by getDetectPattern, getDetectModels and the
        // completeness check, so all four switch together. If the toggle is null, neither
        // assignment below runs and the field keeps Java's default of 0.
        if (ApolloHolder.isUseCarfaceComplete() && !"1".equals(result.gatherType)) {
            IToggle toggle = Apollo.getToggle("OneSDK_CarFace_complete", false);
            if (null != toggle) {
                IExperiment experiment = toggle.getExperiment();
                try {
                    // Float.valueOf throws on text it cannot parse. The catch turns that into the
                    // 0.5 default, the same default used when the experiment or its parameter is
                    // missing.
                    completeScore = Float.valueOf(experiment != null && experiment.getParam("completeScore", "0.5") != null ?
                            experiment.getParam("completeScore", "0.5") : "0.5");
                } catch (Exception e) {
                    completeScore = 0.5f;
                }
            }
        } else {
            completeScore = 0.5f;
        }
    }

    /**
     * Each entry is prefixed with a newline and a comma. The log is read back by getScreenFrameMsg
     * and cleared only by onStartDetect.
     */
    public final void appendLog(String msg) {
        logBuilder.append("\n,").append(msg);
    }

    public final void uploadCapture() {
        // Set before handing off, so frames arriving during the upload page or the business upload
        // return early in onAlgoResult.
        uploaded = true;
        // The card's confirmUploadPageSwitch chooses between a confirmation page and an immediate
        // business upload for this card index.
        if (controller.getCard().confirmUploadPageSwitch) {
            controller.showUploadPage();
        } else {
            businessStrategy.onUpload(controller.cardIndex());
        }
    }

    public Bitmap getAlbumPic() {
        return albumPic;
    }

    /**
     * Builds the upload payload from the session fields. An album picture wins outright. Otherwise
     * a manual-photo JPEG replaces the image converted from latestYuv when both exist.
     */
    public CaptureData getCaptureData() {
        CaptureData captureData = new CaptureData();
        // 图片采集模式
        if (albumPic != null) {
            captureData.isAlbumPic = true;
            captureData.bestImg = albumPic;
        } else {
            captureData.imgHeight = frameHeight;
            captureData.imgWidth = frameWidth;
            if (latestYuv != null) {
                captureData.bestImg = controller.convert(latestYuv, this.frameWidth, frameHeight, 80);
            }
            if (photoJpg != null && photoJpg.length > 0) {
                captureData.isDegradeCapture = true;
                captureData.bestImg = BitmapFactory.decodeByteArray(photoJpg, 0, photoJpg.length);
            }
        }
        captureData.bestFrameDetectResultBean = bestResult;
        if (screenFrames != null && screenFrames.length > 0) {
            // Encodes each candidate screen frame to JPEG and stores it back into the shared
            // screenFrames array. Calling this twice re-encodes the frames. An encode failure is
            // logged and leaves that slot's jpg null.
            for (int i = 0; i < screenFrames.length; i++) {
                ScreenFrame frame = screenFrames[i];
                if (frame != null) {
                    Bitmap converted = controller.convert(frame.yuv, this.frameWidth, frameHeight, 80);
                    Matrix matrix = new Matrix();

                    // Uses an identity matrix over the full frame size, so the transform changes
                    // no pixels.
                    Bitmap markPic = Bitmap.createBitmap(converted, 0, 0, this.frameWidth, frameHeight, matrix, true);
                    byte[] out = null;
                    try {
                        out = MarkPicHelper.saveAsJpg(markPic);
                        appendLog("MarkPicHelper.saveAsJpg:" + (out == null ? "null" : "" + out.length));
                    } catch (Throwable ex) {
                        appendLog("MarkPicHelper.saveAsJpg:" + markPic + ":" + ex);
                    }
                    screenFrames[i].jpg = out;
                }
            }
        }
        if (timedOut) {
            // Uses lastYuv, the most recent processed frame, rather than the best frame.
            captureData.timeOutImg = controller.convert(lastYuv, this.frameWidth, frameHeight, 80);
        }
        captureData.screenFrames = screenFrames;
        appendLog("data.screenFrames = screenFrames:" + (null != screenFrames ? "" + screenFrames.length : null));
        captureData.videoList = videoFiles;
        CarFaceResultBean bestResult = this.bestResult;
        if (null != bestResult) {
            // Copies the plate box bounds of the best result: xmax/xmin into xMx/xMs and ymax/ymin
            // into yMx/yMs.
            PlateBox plateBox = bestResult.detect_result.platebox;
            captureData.xMx = plateBox.xmax;
            captureData.xMs = plateBox.xmin;
            captureData.yMx = plateBox.ymax;
            captureData.yMs = plateBox.ymin;
        }
        return captureData;
    }

    public byte[] lastYuv;
    /**
     * Posted in onStartDetect. It is removed when a capture triggers, on stop and on page quit.
     * When it fires it forces an upload and updates the persisted timeout count.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            businessStrategy.onUpload(obtainBuryPointController(CarfaceDetectStrategy.this).cardIndex());
            checkState = 1;
            obtainTimeoutController(CarfaceDetectStrategy.this).newBuryPoint().trackModelCheckingProgress(checkState, totalFrameCount, noCarCount,
                    noPlateCount, carPositionCount, blurCount, 0, tooCloseCount,
                    tooFarCount, darkFrameCount);
            // Trace of the persisted counter: timeouts take timeout_count from 0 to 3, and the
            // first one stores firsttimeout_time. At 3 with degrade_state false, it sets
            // degrade_state and stores degradefirst_time. At 3 with degrade_state already true, it
            // bumps the count to 4. After that nothing changes. The whole block is skipped when
            // strategyDegrade is 412.
            if (guideResult.strategyDegrade != 412) {
                SPHelper spHelper = OneSdkManager.getSpHelper();
                // The casts expect the stored values to be an int, a boolean and a long.
                int times = (int) spHelper.get("timeout_count", 0);
                if (times >= 3 && !((boolean) spHelper.get("degrade_state", false))) {
                    spHelper.put("degrade_state", true);
                    spHelper.put("degradefirst_time", System.currentTimeMillis());
                    spHelper.apply();
                } else if (times <= 3) {
                    long firstTime = (long) spHelper.get("firsttimeout_time", (long) 0);
                    if (firstTime == 0) {
                        spHelper.put("firsttimeout_time", System.currentTimeMillis()).apply();
                    }
                    spHelper.put("timeout_count", times + 1).apply();
                }
            }
        }
    };

    public String getScreenFrameMsg() {
        return logBuilder.toString();
    }

    public String getVideoPath() {
        if (videoFiles != null && !videoFiles.isEmpty()) {
            return videoFiles.get(0).getPath();
        }
        return null;
    }

    @Override
    public int getDetectPattern(GuideResponseResult.Card card) {
        // Pattern 6 when the completeness model is active, otherwise 2.
        if (ApolloHolder.isUseCarfaceComplete() && !"1".equals(guideResult.gatherType)) {
            return 6;
        } else {
            return 2;
        }
    }

    @Override
    public boolean getFallbackState() {
        if (businessStrategy != null) {
            return businessStrategy.getDegradeState();
        }
        return false;
    }

    @Override
    public Bitmap getPreviewImage() {
        // Prefers the tracked frame, converted at quality 100, over a manual photo. The crop is
        // cached in zoomInImage, which getZoomInImage returns. With neither source the cache is
        // cleared.
        if (latestYuv != null) {
            Bitmap wholeImage = controller.convert(latestYuv, this.frameWidth, this.frameHeight, 100);
            zoomInImage = controller.cropImageInDetectRect(wholeImage);
            return zoomInImage;
        } else if (photoJpg != null) {
            Bitmap wholeImage = BitmapFactory.decodeByteArray(photoJpg, 0, photoJpg.length);
            zoomInImage = controller.cropImageInDetectRect(wholeImage);
            return zoomInImage;
        }
        zoomInImage = null;
        return null;
    }

    @Override
    public int getPhotoFrameConfigType() {
        return 2;
    }

    @Override
    public Bitmap getZoomInImage() {
        return zoomInImage;
    }

    /**
     * Keys are error types already uploaded. It is cleared in quitSdk, not onStartDetect, so the
     * once-per-type limit holds across restarts until the SDK quits.
     */
    public final HashMap<Integer, Boolean> reportedErrorTypes = new HashMap<>();

    // 每个错误类型只上传一次照片
    public final void reportErrorPic(int errorType, byte[] img) {
        if (!reportedErrorTypes.containsKey(errorType)) {
            reportedErrorTypes.put(errorType, true);
            // The single-thread executor runs queued uploads one after another.
            DiSafetyThreadManager.getSingleThreadExecutor().execute(new ErrorPicRunnable(img, errorType));
        }
    }

    /**
     * Each of these static accessors returns the same controller field. Inner and anonymous
     * classes call them to reach it.
     */
    public static DetectController obtainController(CarfaceDetectStrategy strategy) {
        return strategy.controller;
    }

    public static DetectController obtainTimeoutController(CarfaceDetectStrategy strategy) {
        return strategy.controller;
    }

    public static DetectController obtainErrorPicController(CarfaceDetectStrategy strategy) {
        return strategy.controller;
    }

    public static DetectController obtainBadFrameController(CarfaceDetectStrategy strategy) {
        return strategy.controller;
    }

    public static DetectController obtainBuryPointController(CarfaceDetectStrategy strategy) {
        return strategy.controller;
    }

    /**
     * The checks run in order and the first failure wins: ratio below minimum (type 3), ratio
     * above maximum (type 2), plate score below threshold (type 4), blur score above limit (type
     * 7), then completeness (type 12, not counted). Each failure resets the success run. A frame
     * passing all of them may start capture.
     */
    public final void checkQualityAndTip(CarFaceResultBean face, byte[] yuv, int width, int height) {
        float carPlateRatio = face.detect_result.ratio;
        float minCarRatio = config.getMinCarRatio();
        if (carPlateRatio < minCarRatio) {
            if (statsEnabled) {
                tooFarCount++;
            }
            resetSuccessCount();
            if (guideResult.errorLogSwitch) {
                reportErrorPic(3, yuv);
            }
            showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_too_close_new), 3, "carface_too_far.mp3");
        } else if (face.detect_result.ratio > config.getMaxCarRatio()) {
            if (statsEnabled) {
                tooCloseCount++;
            }
            resetSuccessCount();
            if (guideResult.errorLogSwitch) {
                reportErrorPic(2, yuv);
            }
            showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_too_far_new), 2, "carface_too_close.mp3");
        } else if (face.detect_result.platebox.score < config.getCarPlateThreshold()) {
            if (statsEnabled) {
                noPlateCount++;
            }
            resetSuccessCount();
            if (guideResult.errorLogSwitch) {
                reportErrorPic(4, yuv);
            }
            showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_not_complete_plate_new), 4, "carface_plate_incomplete.mp3");
        } else if (face.quality_result.plate_blur_score > config.getBlurScore()) {
            if (statsEnabled) {
                blurCount++;
            }
            resetSuccessCount();
            if (guideResult.errorLogSwitch) {
                reportErrorPic(7, yuv);
            }
            showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_not_clear_plate), 7, "carface_plate_unsharpness.mp3");
        } else if (ApolloHolder.isUseCarfaceComplete() && !"1".equals(guideResult.gatherType)
                && face.complete_result.car_complete_score < completeScore) {
            resetSuccessCount();
            showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_carface_detect_incomplete),
                    12, "carface_car_incomplete.mp3");
            if (guideResult.errorLogSwitch) {
                reportErrorPic(12, yuv);
            }
        } else {
            // The lightness warnings only show a tip. They do not reset successFrameCount, so a
            // dark or bright frame that passes every other check still counts toward the trigger.
            if (face.detect_result.lightness < config.getDark()) {
                if (statsEnabled) {
                    darkFrameCount++;
                }
                showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_low_lightness), 0, "carface_low_light.mp3");
            } else if (face.detect_result.lightness > config.getBright()) {
                showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_high_lightness), 0, "carface_high_light.mp3");
            }
            // The first passing frame while unfocused starts autofocus. The callback sets focused
            // to true whatever the focus result, and frames keep counting toward the trigger
            // during focusing.
            if (!focused) {
                checkState = 0;
                controller.newBuryPoint().logQualifiedFrame(focused);
                showTipAndPlayVoice(OneSdkManager.getString(R.string.safety_onesdk_tip_in_focus), 0, "carface_focusing_not_move.mp3");
                controller.autoFocus(new IFocusCallback() {
                    @Override
                    public void onFocus(boolean focus) {
                        focused = true;
                    }
                });
            }

            if (!recording && !recordRequested) {
                // The counter is capped at the trigger count. With a trigger of 3, three passing
                // frames in a row make it 3 and fire the capture. Any failure in between resets it
                // to 0, unless a recording is running.
                if (successFrameCount < config.getSuccessTriggerNum()) {
                    successFrameCount++;
                }
                if (successFrameCount >= config.getSuccessTriggerNum()) {
                    // Cancels the pending timeout so it cannot force a second upload after this
                    // capture.
                    DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
                    controller.newBuryPoint().logQualifiedFrame(focused);
                    controller.newBuryPoint().trackModelCheckingProgress(checkState, totalFrameCount, noCarCount,
                            noPlateCount, carPositionCount, blurCount, 0, tooCloseCount,
                            tooFarCount, darkFrameCount);

                    // A positive videoLength takes the recording path. Otherwise the triggering
                    // frame becomes the best frame and is uploaded at once.
                    if (getController().getCard().videoLength > 0) {
                        recordRequested = true;
                        getController().startRecordVideo(new IVideoCallback() {
                            @Override
                            public void onStartRecord() {
                                // The tip is shown before recording is set, because showTip
                                // returns early once recording is true.
                                String str = OneSdkManager.getString(R.string.safety_onesdk_recording);
                                showTip(str, 0);
                                getController().playVoice("carface_good_stay_still.mp3");
                                recording = true;
                                recordStartTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onSuccess(RecordCallback.RecordResult recordResult) {
                                onRecordFinished(recordResult);
                            }
                        });
                    } else {
                        latestYuv = yuv;
                        bestResult = face;
                        // A frame becomes a screen-frame candidate only above the car-existence
                        // threshold. The helper returns the same array reference when it keeps the
                        // current selection.
                        if (face.screen_result.car_exist_score > config.getCarExistThreshold()) {
                            ScreenFrame[] newScreenFrames = new CarfaceDetectHelper(this).selectScreenFrame(screenFrames, face, yuv);
                            if (newScreenFrames != screenFrames) {
                                screenFrames = newScreenFrames;
                                appendLog("screenFrames = selectScreenFrame()//不需要录视频");
                            }
                        }
                        // Set before uploadCapture because getCaptureData converts frames using
                        // these dimensions.
                        this.frameWidth = width;
                        this.frameHeight = height;
                        controller.newBuryPoint().trackCollPageEndVideoTask();
                        uploadCapture();
                    }
                    long endTime = System.currentTimeMillis();
                    // Returning here skips the badFrameCount increment and the best-frame update
                    // below.
                    return;
                }
            }
            // Reached by passing frames that arrive while recording, while a recording request is
            // pending, or before the run reaches the trigger.
            badFrameCount++;
            if (bestResult == null || new CarfaceDetectHelper(this).isBetterFrame(bestResult, face)) {
                bestResult = face;
                latestYuv = yuv;
            }
            if (face.screen_result.car_exist_score > config.getCarExistThreshold()) {
                ScreenFrame[] newScreenFrames = new CarfaceDetectHelper(this).selectScreenFrame(screenFrames, face, yuv);
                if (newScreenFrames != screenFrames) {
                    screenFrames = newScreenFrames;
                    appendLog("screenFrames = selectScreenFrame()//正在录制视频");
                }
            }
        }

    }

    /**
     * While recording, failing frames no longer break the run, so the counter is kept.
     */
    public final void resetSuccessCount() {
        if (!recording) {
            successFrameCount = 0;
        }
    }

    /**
     * Acts only when the card's algoModelSwitch is on; otherwise the finished recording is not
     * uploaded here. The float cast avoids integer division. With rate 0.5 and 10 recorded frames,
     * 6 counted frames give 0.6 and the upload goes ahead; 4 give 0.4 and the failure dialog
     * shows. Zero recorded frames always fail.
     */
    public final void onRecordFinished(RecordCallback.RecordResult result) {
        if (controller.getCard().algoModelSwitch) {
            if (recordFrameCount > 0
                    && !((float) badFrameCount / recordFrameCount < config.getBadFrameRate())) {
                videoFiles = result.videoFileList;
                controller.newBuryPoint().trackCollPageEndVideoTask(recordStartTime, System.currentTimeMillis(),
                        config.getBadFrameRate());
                uploadCapture();
            } else {
                // 录制完成后这一次识别的总帧数过少或不合格帧数较多认为是失败
                controller.newBuryPoint().trackTooMuchBadFrame(recordStartTime, System.currentTimeMillis(),
                        config.getBadFrameRate(),
                        recordFrameCount, badFrameCount);
                playFailVoice("carface_shoot_failed.mp3");
                // Calls the controller directly, because the local showTip ignores empty text and
                // returns while recording is true.
                controller.showTip("", 0);
                controller.newDialog().showTooMuchBadFrameDialog(
                        OneSdkManager.getString(R.string.dcf_car_face_capture_fail_recapture),
                        new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        //打点
                        DetectController controller = obtainBadFrameController(CarfaceDetectStrategy.this);
                        controller.newBuryPoint().trackCollectPageShow(3);
                    }
                });
            }
        }
    }

    @Override
    public void onAlbumPicture(Bitmap bitmap) {
        // getCaptureData checks this first, so it replaces any tracked or photographed frame in
        // the payload.
        albumPic = bitmap;
    }

    @Override
    public void onAlgoResult(@NonNull DetectResultBean result, byte[] yuv, int width, int height) {
        // The early returns run in a set order: already uploaded, sampling, then missing car-face
        // data.
        if (uploaded) {
            return;
        }
        // The counter is incremented only for non-null results, so with new detect off only
        // results 5, 10, 15 and so on go on.
        if (!config.getEnableNewDetect() && result != null && (++algoResultCount % 5) != 0) {
            return;
        }
        if (result == null || result.carFaceResultBean == null) {
            return;
        }
        if (recording) {
            recordFrameCount++;
        }
        // These are updated for every frame that gets this far, whatever its state. The timeout
        // image and error-picture conversions rely on them.
        lastYuv = yuv;
        frameHeight = height;
        frameWidth = width;
        CarFaceResultBean face = result.carFaceResultBean;
        if (statsEnabled) {
            totalFrameCount++;
        }
        // States 0 to 3 are handled. Any other state only updates the fields above.
        switch (face.detect_result.detect_state) {
            case 0: {
                consecutiveStateCount = 0;
                if (statsEnabled) {
                    noCarCount++;
                }
                resetSuccessCount();
                // With no car found, low lightness picks error type 10 and otherwise type 8.
                if (face.detect_result.lightness < config.getDark()) {
                    showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_low_lightness), 10, "carface_low_light.mp3");
                    if (guideResult.errorLogSwitch) {
                        reportErrorPic(10, yuv);
                    }
                } else {
                    showTipAndPlayVoice("未识别到车", 8, "carface_no_car.mp3");
                    if (guideResult.errorLogSwitch) {
                        reportErrorPic(8, yuv);
                    }
                }
                break;
            }
            case 1: {
                consecutiveStateCount = 0;
                if (statsEnabled) {
                    noPlateCount++;
                }
                resetSuccessCount();
                if (face.detect_result.lightness < config.getDark()) {
                    showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_too_dark), 9, "carface_low_light.mp3");
                    if (guideResult.errorLogSwitch) {
                        reportErrorPic(9, yuv);
                    }
                } else {
                    showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_not_detect_plate_new), 1, "carface_not_detect_plate.mp3");
                    if (guideResult.errorLogSwitch) {
                        reportErrorPic(1, yuv);
                    }
                }
                break;
            }
            case 2: {
                consecutiveStateCount++;
                // The third consecutive state-2 frame enables statistics and sends one content
                // report built from that frame's scores.
                if (consecutiveStateCount >= 3) {
                    if (!statsEnabled) {
                        statsEnabled = true;
                        controller.newBuryPoint().trackModelCheckingContent(face.detect_result.detect_state,
                                face.detect_result.carbox.head_score,
                                face.detect_result.carbox.tail_score,
                                face.detect_result.platebox.score,
                                face.quality_result.plate_blur_score,
                                face.quality_result.plate_incomplete_score);
                    }
                }
                checkQualityAndTip(face, yuv, width, height);
                break;
            }
            case 3: {
                consecutiveStateCount = 0;
                if (statsEnabled) {
                    carPositionCount++;
                }
                // For users who are not whitelisted, a configured position of "车头" or "车尾" is
                // rejected when the matching head or tail score is below the car threshold, as
                // error type 11.
                if (!config.isWhiteUser() && config.getPosition().equals("车头")
                        && face.detect_result.carbox.head_score < config.getCarThreshold()) {
                    resetSuccessCount();
//日志上报
                    if (guideResult.errorLogSwitch) {
                        reportErrorPic(11, yuv);
                    }
                    showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_head_new), 11, "carface_shoot_front.mp3");
                } else if (!config.isWhiteUser() && config.getPosition().equals("车尾")
                        && face.detect_result.carbox.tail_score < config.getCarThreshold()) {
                    resetSuccessCount();
//日志上报
                    if (guideResult.errorLogSwitch) {
                        reportErrorPic(11, yuv);
                    }
                    showTipAndPlayVoice(OneSdkManager.getString(R.string.dcf_car_face_tips_tail_new), 11, "carface_shoot_rear.mp3");
                } else if (config.isWhiteUser() || config.getPosition().equals("是否为车")
                        || config.getPosition().equals("车头") || config.getPosition().equals("车尾")) {
                    if (face.detect_result.carbox.head_score >= config.getCarThreshold()
                            || face.detect_result.carbox.tail_score >= config.getCarThreshold()) {
                        checkQualityAndTip(face, yuv, width, height);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDetectPageQuit() {
        // Cancels the timeout and reports the final counters when the page is left.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        controller.newBuryPoint().trackModelCheckingProgress(checkState, totalFrameCount, noCarCount,
                noPlateCount, carPositionCount, blurCount, 0, tooCloseCount,
                tooFarCount, darkFrameCount);
    }


    @Override
    public void onManualCapture() {
        // 触发拍照，回调中拿到jpg，然后上传
        controller.takePhoto(new IPhotoCallback() {
            @Override
            public void onPhoto(CaptureCallback.CaptureResult result) {
                photoJpg = result.jpg;
                obtainController(CarfaceDetectStrategy.this).newBuryPoint().trackCollPageEndVideoTask();
                uploadCapture();
            }
        });
    }

    @Override
    public void onStartDetect() {
        // Resets per-session state. albumPic, lastYuv, zoomInImage, checkState and
        // reportedErrorTypes are not reset here.
        logBuilder.setLength(0);
        algoResultCount = 0L;
        recordFrameCount = 0;
        recording = false;
        recordRequested = false;
        successFrameCount = 0;
        badFrameCount = 0;
        frameHeight = 0;
        frameWidth = 0;
        videoFiles = null;
        timedOut = false;
        uploaded = false;
        focused = false;
        latestYuv = null;
        photoJpg = null;
        bestResult = null;
        screenFrames = null;
        recordStartTime = 0;
        consecutiveStateCount = 0;
        statsEnabled = false;
        totalFrameCount = 0;
        noCarCount = 0;
        noPlateCount = 0;
        carPositionCount = 0;
        blurCount = 0;
        tooCloseCount = 0;
        tooFarCount = 0;
        darkFrameCount = 0;
        // A doubleFlashSwitch of "0" selects the double-flash tip; any other value selects the
        // normal tip.
        getController().showTip(OneSdkManager.getString(
                "0".equals(guideResult.doubleFlashSwitch) ?
                        R.string.dcf_car_face_tips_doubleflash : R.string.dcf_car_face_tips_normal), 0);
        // Removing first means a restart never leaves two timeouts pending.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        // In fallback manual-capture mode no timeout is armed.
        if (!businessStrategy.isFallbackManualCapture()) {
            DiSafetyThreadManager.getUiHandler().postDelayed(timeoutRunnable, getController().getCard().timeOutSec);
        }

    }

    @Override
    public void onStopDetect() {
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
    }


    /**
     * Does nothing while recording, so the recording tip stays on screen. Empty tips are ignored.
     */
    public void showTip(String tip, int tipType) {
        // 显示错误提示文案
        if (recording) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            controller.showTip(tip, tipType);
        }
    }

    public void showTipAndPlayVoice(String tip, int errorCode, String voiceName) {
        // 显示错误提示文案
        if (recording) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            // While a voice is playing, both the tip and the new voice are skipped. This keeps
            // text and audio in step and avoids cutting off the current prompt.
            if (IMediaPlayer.getInstance().isPlaying()) {
                return;
            }
            showTip(tip, errorCode);
            controller.playVoice(voiceName);
        }
    }

    /**
     * Unlike showTipAndPlayVoice, this does not check recording, so onRecordFinished can play it
     * while recording is still set.
     */
    public void playFailVoice(String fileName) {
        if (IMediaPlayer.getInstance().isPlaying()) {
            return;
        }
        controller.playVoice(fileName);
    }

    @Override
    public void quitSdk(OneSdkError error, JSONObject errorExtraInfo) {
        super.quitSdk(error, errorExtraInfo);
        // Marks the session as quit and sends the final counters. Clearing the error types lets
        // the next session upload each type again.
        checkState = 2;
        controller.newBuryPoint().trackModelCheckingProgress(checkState, totalFrameCount, noCarCount,
                noPlateCount, carPositionCount, blurCount, 0, tooCloseCount,
                tooFarCount, darkFrameCount);
        reportedErrorTypes.clear();
    }

    @Override
    public DetectModel[] getDetectModels() {
        // The completeness model is added under the same condition the constructor uses to load
        // completeScore.
        if (ApolloHolder.isUseCarfaceComplete() && !"1".equals(guideResult.gatherType)) {
            return new DetectModel[]{DetectModel.DetectModelType, DetectModel.ScreenModelType, DetectModel.QualityModelType, DetectModel.CompleteModelType};
        } else {
            return new DetectModel[]{DetectModel.DetectModelType, DetectModel.ScreenModelType, DetectModel.QualityModelType};
        }
    }

    /**
     * Payload filled by getCaptureData. errorType is not set anywhere in this class.
     */
    public static class CaptureData {
        public Bitmap bestImg;
        public Bitmap timeOutImg;

        public List<File> videoList;
        public int imgWidth;
        public int imgHeight;

        public float xMx;
        public float xMs;
        public float yMx;
        public float yMs;
        public CarFaceResultBean bestFrameDetectResultBean;
        public ScreenFrame[] screenFrames;

        public boolean isDegradeCapture;
        public boolean isAlbumPic;
        public int errorType;

    }

    /**
     * A candidate frame chosen by the helper. jpg stays null until getCaptureData encodes yuv.
     */
    public static class ScreenFrame {
        public CarFaceResultBean detectResultBean;
        public byte[] yuv;
        public byte[] jpg;

        public ScreenFrame(CarFaceResultBean detectResultBean, byte[] yuv) {
            this.detectResultBean = detectResultBean;
            this.yuv = yuv;
        }

        public byte[] getJpg() {
            return jpg;
        }
    }
}

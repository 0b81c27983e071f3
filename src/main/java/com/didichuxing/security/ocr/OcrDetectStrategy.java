/*
 * Drives card and vehicle photo capture from per-frame detection results. Frames arrive in
 * onAlgoResult and first pass a focus phase; after that they either trigger an immediate upload or
 * start video recording, during which the best qualified frame and the frame counts are tracked. A
 * card-specific helper, created lazily in getHelper, decides tips, frame quality, screen-frame
 * selection and dialog thresholds. The business strategy receives the final upload and any
 * low-quality samples, which are built on a worker handler, so the sample list is guarded by lock.
 * Timeout and refocus runnables are posted on the UI handler and are removed when detection stops
 * or the page quits.
 */
package com.didichuxing.security.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.didi.safety.onesdk.OneSdkError;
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
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.security.ocr.bankcard.BankcardHelper;
import com.didichuxing.security.ocr.doorgod.DoorGodHelper;
import com.didichuxing.security.ocr.shannon.ShannonHelper;
import com.didichuxing.security.ocr.utils.CardUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OcrDetectStrategy extends DetectStrategy {
    /**
     * Posted on the UI handler with the card's timeOutSec as the delay; it only shows the timeout
     * dialog. onStartDetect, the focus step and qualified frames cancel or re-post it, so it fires
     * only when no qualified frame arrives within the delay.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            controller.newDialog()
                    .showDetectTimeoutDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {

                        }
                    });
        }
    };

    /**
     * Used only in manual mode, posted 3000 ms after detection starts when the helper asks for a
     * manual focus tip. It shows the refocus tip, triggers autofocus and shows the tip again once
     * focus reports back.
     */
    public final Runnable refocusRunnable = new Runnable() {
        @Override
        public void run() {
            String tipMessage = OneSdkManager.getString(R.string.safety_god_taxi_refocus_tip);
            showTip(tipMessage, 0);

            controller.autoFocus(new IFocusCallback() {
                @Override
                public void onFocus(boolean success) {
                    String tipMessage = OneSdkManager.getString(R.string.safety_god_taxi_refocus_tip);
                    showTip(tipMessage, 0);
                    // The focus-done voice plays at most once per detection session, because
                    // onStartDetect is the only place that clears this flag.
                    if (!focusDoneVoicePlayed) {
                        focusDoneVoicePlayed = true;
                        getController().playVoice("safe_god_sound_collectpg_focus_done.mp3");
                    }
                }
            });
        }
    };

    /**
     * YUV bytes of the chosen best frame. It is decoded with frameWidth and frameHeight, so both
     * must describe this buffer.
     */
    public byte[] bestFrameYuv;

    public DetectResultBean bestFrameResult;

    /**
     * Screen frames kept by the helper's selectScreenFrame; entries can be null, and only entries
     * with non-null yuv are counted as present.
     */
    public ScreenFrame[] screenFrames;

    /**
     * Counts every frame seen while recording, qualified or not; it is the denominator of the
     * bad-frame ratio in onRecordFinished.
     */
    public int totalFrameCount;

    /**
     * Counts only the qualified frames seen while recording; it is the numerator of the same
     * ratio.
     */
    public int qualifiedFrameCount;

    /**
     * Set from the first valid frame and overwritten whenever a new best frame is stored, so
     * conversions use the size of the last stored frame.
     */
    public int frameWidth;

    public int frameHeight;

    public Bitmap albumPic;

    public byte[] photoJpg;

    public String reqId;

    public List<File> videoFiles;

    public Bitmap previewImage;

    public Bitmap rawPreviewImage;

    /**
     * Stays false until the autofocus started by the first qualified frame reports back; until
     * then, frames only drive tips and focus.
     */
    public boolean focused;

    public boolean recordingVideo;

    /**
     * Set by upload(). While it is true, onAlgoResult ignores every further frame.
     */
    public boolean uploading;

    public long recordStartTime;

    public boolean focusDoneVoicePlayed;

    public final OcrBusinessStrategy businessStrategy;

    public OcrHelper helper;

    /**
     * Runs after the field initializers, so lowQualityUploaded already exists when its keys are
     * filled here.
     */
    public OcrDetectStrategy(OcrBusinessStrategy businessStrategy) {
        this.businessStrategy = businessStrategy;
        /**
         * 低质量图（车），拍照低质量采集功能初始化
         */
        lowQualityUploadCount = 0; // 低质量单张图片采集次数初始化
        lowQualityVideoUploaded = false; // 低质量视频图片采集初始化
        // Marks keys 1 through 12 as not yet uploaded. Frames whose algo result is outside this
        // range are never collected as single low-quality samples, because the check in
        // onAlgoResult requires the key to be present.
        for (int i = 1; i < 13; i++) {
            lowQualityUploaded.put(i, Boolean.FALSE);
        }
        //低质量海量数据收集开关检查
        if (businessStrategy.getInitResult().lowQualityFileCollectSwitch) {
            IToggle toggle = Apollo.getToggle("OneSDK_DoorGod_LowPic", true);
            if (toggle.allow()) {
                IExperiment exp = toggle.getExperiment();
                // The experiment parameter defaults to "3". A non-numeric value makes
                // Integer.valueOf throw from the constructor.
                lowQualityPicNum = Integer.valueOf(exp != null ? exp.getParam("Collect_LowPic_Num", "3") : "3");
            } else {
                lowQualityPicNum = 3;
            }
        }
    }

    public Bitmap getAlbumPic() {
        return albumPic;
    }

    @Override
    public int[] getCameraResolution() {
        // Bank cards use the small resolution and every other card type uses the big one, both
        // taken from the superclass fields.
        if (CardUtil.isBankcard(controller.getCard())) {
            return smallCameraResolution;
        }
        return bigCameraResolution;
    }

    @Override
    public DetectModel[] getDetectModels() {
        // Bank cards run only the detect model, car exteriors add the car-outlook model, and all
        // other cards run detect, quality and screen models.
        if (CardUtil.isBankcard(controller.getCard())) {
            return new DetectModel[]{DetectModel.DetectModelType};
        } else if (CardUtil.isCarOutlook(controller.getCard())) {
            return new DetectModel[]{
                    DetectModel.DetectModelType,
                    DetectModel.QualityModelType,
                    DetectModel.ScreenModelType,
                    DetectModel.CarOutLookModelType
            };
        }
        return new DetectModel[]{DetectModel.DetectModelType,
                DetectModel.QualityModelType,
                DetectModel.ScreenModelType};
    }

    @Override
    public int getDetectPattern(GuideResponseResult.Card card) {
        // A pattern is chosen here only when the card's algo switch is on and the card is not an
        // eid card: 3 for bank cards and 5 otherwise. All other cases fall back to the superclass.
        if (card.algoModelSwitch && !CardUtil.isEid(card)) {
            if (CardUtil.isBankcard(card)) {
                return 3;
            }
            return 5;
        }
        return super.getDetectPattern(card);
    }

    @Override
    public int getPhotoFrameConfigType() {
        return getHelper().getPhotoFrameConfigType();
    }

    @Override
    public void onAlbumPicture(Bitmap picture) {
        albumPic = picture;
    }

    @Override
    public void onStartDetect() {
        // Every per-session capture field is cleared so nothing from an earlier attempt leaks into
        // the new one. The low-quality counters and the lowQualityUploaded map are not reset here,
        // so a category collected once stays collected for this strategy instance.
        bestFrameYuv = null;
        bestFrameResult = null;

        screenFrames = null;

        totalFrameCount = 0;
        qualifiedFrameCount = 0;

        frameWidth = 0;
        frameHeight = 0;

        albumPic = null;

        photoJpg = null;

        reqId = null;
        videoFiles = null;

        previewImage = null;

        rawPreviewImage = null;

        focused = false;
        recordingVideo = false;
        uploading = false;

        recordStartTime = 0;
        focusDoneVoicePlayed = false;

        // The list is also read and written on the worker handler, so it is cleared under the same
        // lock.
        synchronized (lock) {
            errorPicList.clear();
        }
        // With the algo switch off, capture is manual: only a requirement tip and an optional
        // delayed refocus are shown, and no timeout is armed.
        if (!getController().getCard().algoModelSwitch) {
            showTip(OneSdkManager.getString(R.string.safety_god_taxi_capture_require), 0);
            if (getHelper().isShowManualFocusTip()) {
                DiSafetyThreadManager.getUiHandler().postDelayed(refocusRunnable, 3000L);
            }
        } else {
            // Removing first keeps a restarted session from holding two pending timeouts.
            DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
            DiSafetyThreadManager.getUiHandler().postDelayed(timeoutRunnable, controller.getCard().timeOutSec);
        }
        getHelper().onStartDetect();
    }

    @Override
    public void onStopDetect() {
        // Both pending runnables are cancelled so that neither a timeout dialog nor a refocus
        // prompt fires after detection stops. onDetectPageQuit does the same on page exit.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(refocusRunnable);
    }

    @Override
    public void onDetectPageQuit() {
        DiSafetyThreadManager.getUiHandler().removeCallbacks(refocusRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onManualCapture() {
        // The pending refocus prompt is cancelled so it cannot fire while the manual photo or
        // video is in progress.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(refocusRunnable);
        //手动拍照的时候，先拍一张大图，再录视频
        controller.takePhoto(new IPhotoCallback() {
            @Override
            public void onPhoto(CaptureCallback.CaptureResult captureResult) {
                photoJpg = captureResult.jpg;
                // With a video length of zero or less, the photo alone is uploaded. Otherwise a
                // video is recorded, and videoFiles is stored before onRecordFinished, which
                // assigns it again from the same result.
                if (controller.getCard().videoLength <= 0) {
                    controller.newBuryPoint().trackCollPageEndVideoTask();
                    upload();
                } else {
                    controller.startRecordVideo(new IVideoCallback() {
                        @Override
                        public void onStartRecord() {
                            showTip(OneSdkManager.getString(R.string.safety_god_taxi_capture_tip), 0);
                            getController().playVoice("safe_god_sound_collectpg_taking_pictures.mp3");
                            getHelper().onStartRecordVideo();
                        }

                        @Override
                        public void onSuccess(RecordCallback.RecordResult result) {
                            videoFiles = result.videoFileList;
                            controller.newBuryPoint().trackCollPageEndVideoTask();
                            onRecordFinished(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onAlgoResult(DetectResultBean detectResult, byte[] yuv, int width, int height) {
        // Frames are dropped once upload has started, and also when the result, buffer or size is
        // missing or invalid.
        if (uploading || detectResult == null || yuv == null || width <= 0 || height <= 0) {
            return;
        }
        // The size of the first valid frame is kept as a fallback, so getCaptureData can convert
        // screen frames even before a best frame is stored.
        if (frameWidth <= 0 || frameHeight <= 0) {
            frameWidth = width;
            frameHeight = height;
        }
        // An algo exception ends the SDK at once; nothing else in this frame is processed.
        if (getHelper().isAlgoException(detectResult, width, height, recordingVideo)) {
            quitSdk(OneSdkError.ALGO_EXCEPTION, null);
            return;
        }
        // The helper's frame algo result doubles as the tip result code and, below, as the
        // low-quality category key.
        showTip(getHelper().getDetectTip(detectResult, width, height), getHelper().getFrameAlgoResult(detectResult, width, height));
        /**
         * 检测到质量低的图像
         * 在开始录制视频之前，上传质量低的图片
         * 但每种质量类型的图片仅上传一次
         */
        //判断是否允许低质量图片采集上传、未在录制视频、该质量类型未上传过、上传数量小于5
        if (businessStrategy.getInitResult().lowQualityFileCollectSwitch && !recordingVideo &&
                lowQualityUploaded.containsKey(getHelper().getFrameAlgoResult(detectResult, width, height))
                && !lowQualityUploaded.get(getHelper().getFrameAlgoResult(detectResult, width, height)).booleanValue()
                && lowQualityUploadCount < 5) {
            // The category is marked as uploaded before the worker task is posted, so later frames
            // of the same category are skipped even while that task is still pending. The cap of 5
            // counts tasks that have already run, because the count is incremented on the worker.
            lowQualityUploaded.put(getHelper().getFrameAlgoResult(detectResult, width, height), true);
            final DetectResultBean detectResultBean = detectResult;
            final byte[] yuvData = yuv;
            final int widthTmp = width;
            final int heightTmp = height;
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Builds the current single low-quality sample on the worker thread. Scores,
                    // label and the first detection box are copied only when those parts of the
                    // result exist; otherwise they stay zero.
                    if (detectResultBean != null) {
                        lowQualityUploadCount = lowQualityUploadCount + 1;
                        errorPic = new ErrorPicData();
                        errorPic.yuv = yuvData;
                        if (detectResultBean.doorGodResultBean != null && detectResultBean.doorGodResultBean.quality_result != null) {
                            errorPic.reflect_score = detectResultBean.doorGodResultBean.quality_result.prob_reflectiveCar;
                            errorPic.blur_score = detectResultBean.doorGodResultBean.quality_result.prob_blurCar;
                            errorPic.quality_score = detectResultBean.doorGodResultBean.quality_result.prob_qualityCar;
                            errorPic.label = detectResultBean.doorGodResultBean.quality_result.label;
                        }
                        errorPic.height = heightTmp;
                        errorPic.width = widthTmp;
                        if (detectResultBean.doorGodResultBean != null) {
                            if (detectResultBean.doorGodResultBean.detection_result.length != 0 && detectResultBean.doorGodResultBean.detection_result[0] != null) {
                                errorPic.x1 = detectResultBean.doorGodResultBean.detection_result[0].x1;
                                errorPic.x2 = detectResultBean.doorGodResultBean.detection_result[0].x2;
                                errorPic.y1 = detectResultBean.doorGodResultBean.detection_result[0].y1;
                                errorPic.y2 = detectResultBean.doorGodResultBean.detection_result[0].y2;
                            }
                        }
                        errorPic.type = getHelper().getFrameAlgoResult(detectResultBean, widthTmp, heightTmp);
                        // Called after errorPic is filled in and assigned, so getCurrentErrorPic
                        // returns this sample at that point.
                        businessStrategy.onUploadLowQualityPic(controller.cardIndex());
                        if (detectResultBean.doorGodResultBean != null && detectResultBean.doorGodResultBean.quality_result != null) {
                            controller.newBuryPoint().trackLowQualityPicUpload((int) detectResultBean.doorGodResultBean.quality_result.label, UUID.randomUUID().toString());
                        }
                    }
                }
            });
        }
        /**
         * 录制视频期间收集类型为8和9的低质量帧，最多保留lowQualityPicNum张
         */
        if (businessStrategy.getInitResult().lowQualityFileCollectSwitch && !lowQualityVideoUploaded && recordingVideo &&
                (getHelper().getFrameAlgoResult(detectResult, width, height) == 8 ||
                        getHelper().getFrameAlgoResult(detectResult, width, height) == 9)) {
            // While recording, frames whose algo result is 8 or 9 are kept as candidates for the
            // low-quality video sample, which is built in onRecordFinished. Result 8 is stored as
            // type 2 and result 9 as type 3.
            try {
                synchronized (lock) {
                    // The list grows until it holds lowQualityPicNum entries, for example 3 when
                    // the experiment does not change the default.
                    if (errorPicList.size() < lowQualityPicNum) {
                        ErrorPicData tmpErrorPic = new ErrorPicData();
                        tmpErrorPic.yuv = yuv;
                        tmpErrorPic.quality_score = detectResult.doorGodResultBean.quality_result.prob_qualityCar;
                        tmpErrorPic.blur_score = detectResult.doorGodResultBean.quality_result.prob_blurCar;
                        tmpErrorPic.reflect_score = detectResult.doorGodResultBean.quality_result.prob_reflectiveCar;
                        tmpErrorPic.label = detectResult.doorGodResultBean.quality_result.label;
                        if (getHelper().getFrameAlgoResult(detectResult, width, height) == 8) {
                            tmpErrorPic.type = 2;
                        } else if (getHelper().getFrameAlgoResult(detectResult, width, height) == 9) {
                            tmpErrorPic.type = 3;
                        } else {
                            tmpErrorPic.type = 1;
                        }
                        errorPicList.add(tmpErrorPic);
                    } else {
                        // With the list full, the new frame replaces the entry whose quality_score
                        // exceeds the new score by the widest margin. Example: stored scores 0.9,
                        // 0.6 and 0.8 with a new score of 0.5 give gaps of 0.4, 0.1 and 0.3, so
                        // index 0 is replaced. A new score at or above every stored score leaves
                        // removeIndex at -1, and nothing is replaced, so the list keeps the
                        // lowest-scoring frames.
                        if (errorPicList.size() >= lowQualityPicNum) {
                            int removeIndex = -1;
                            float maxDvalue = 0;
                            int i = 0;
                            for (ErrorPicData tempPic : errorPicList) {
                                if (detectResult.doorGodResultBean.quality_result.prob_qualityCar < tempPic.quality_score && maxDvalue < tempPic.quality_score - detectResult.doorGodResultBean.quality_result.prob_qualityCar) {
                                    maxDvalue = tempPic.quality_score - detectResult.doorGodResultBean.quality_result.prob_qualityCar;
                                    removeIndex = i;
                                }
                                i++;
                            }
                            if (removeIndex >= 0) {
                                ErrorPicData tmpErrorPic = new ErrorPicData();
                                tmpErrorPic.yuv = yuv;
                                tmpErrorPic.quality_score = detectResult.doorGodResultBean.quality_result.prob_qualityCar;
                                tmpErrorPic.blur_score = detectResult.doorGodResultBean.quality_result.prob_blurCar;
                                tmpErrorPic.reflect_score = detectResult.doorGodResultBean.quality_result.prob_reflectiveCar;
                                tmpErrorPic.label = detectResult.doorGodResultBean.quality_result.label;
                                if (getHelper().getFrameAlgoResult(detectResult, width, height) == 8) {
                                    tmpErrorPic.type = 2;
                                } else if (getHelper().getFrameAlgoResult(detectResult, width, height) == 9) {
                                    tmpErrorPic.type = 3;
                                } else {
                                    tmpErrorPic.type = 1;
                                }
                                errorPicList.set(removeIndex, tmpErrorPic);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Screen frames are reselected on every frame, before any focus or qualification check.
        screenFrames = getHelper().selectScreenFrame(screenFrames, detectResult, yuv);
        //合格的，从没有对焦帧到对焦帧；其他：视频帧
        boolean isQualifiedFrame = getHelper().isQualifiedFrame(detectResult, width, height);
        // Focus phase: the first qualified frame cancels the timeout and starts autofocus, and the
        // callback re-arms the timeout. The early return means no frame is counted or chosen
        // before focus completes.
        if (!focused) {
            if (isQualifiedFrame) {
                DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);

                controller.newBuryPoint().logQualifiedFrame(focused);
                String message = OneSdkManager.getString(R.string.safety_onesdk_tip_in_focus);
                showTip(message, 0);
                controller.autoFocus(new IFocusCallback() {
                    @Override
                    public void onFocus(boolean success) {
                        focused = true;
                        DiSafetyThreadManager.getUiHandler().postDelayed(timeoutRunnable, controller.getCard().timeOutSec);
                    }

                });
            }
            return;
        }
        if (isQualifiedFrame) {//包含video的合格帧
            DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);

            if (!recordingVideo) {
                controller.newBuryPoint().logQualifiedFrame(focused);
                // With no video required, a qualified frame is uploaded at once, but only when the
                // helper does not report too few screen frames. Otherwise frames keep arriving
                // until enough screen frames are present.
                if (controller.getCard().videoLength <= 0) {//随拍
                    ScreenFrame[] temp = screenFrames;
                    int count = 0;
                    if (temp != null) {
                        for (int i = 0; i < temp.length; i++) {
                            ScreenFrame item = temp[i];
                            if (item != null && item.yuv != null) {
                                count++;
                            }
                        }
                    }
                    if (!getHelper().isLackScreenFrame(count)) {
                        bestFrameYuv = yuv;
                        bestFrameResult = detectResult;
                        frameWidth = width;
                        frameHeight = height;
                        controller.newBuryPoint().trackCollPageEndVideoTask();
                        upload();
                    }
                } else {//录视频
                    // recordingVideo is set only inside onStartRecord, so frames reaching this
                    // point before recording begins still take this not-recording branch.
                    controller.startRecordVideo(new IVideoCallback() {
                        @Override
                        public void onStartRecord() {
                            String message = OneSdkManager.getString(R.string.safety_onesdk_not_shake);
                            showTip(message, 0);
                            getHelper().onStartRecordVideo();
                            recordingVideo = true;
                            recordStartTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onSuccess(RecordCallback.RecordResult result) {
                            onRecordFinished(result);
                        }
                    });
                }
            } else {//合格的视频帧，需要计算出最优帧
                // While recording, each qualified frame is compared with the current best frame
                // through the helper, and the size is stored together with the buffer so the two
                // stay consistent.
                qualifiedFrameCount++;
                if (bestFrameResult == null || getHelper().isBetterFrame(bestFrameResult, detectResult)) {
                    bestFrameResult = detectResult;
                    bestFrameYuv = yuv;
                    frameWidth = width;
                    frameHeight = height;
                }
            }
        }
        // Counted after the qualification branch, so a qualified frame during recording raises
        // both counters. Example: 50 frames with 10 qualified give a ratio of 0.2.
        if (recordingVideo) {//不管合格不合格，视频录制中，帧数+1
            totalFrameCount++;
        }
    }

    /**
     * A request id arriving later triggers upload again, and the new id is carried by
     * getCaptureData.
     */
    public void onReqId(String requestId) {
        this.reqId = requestId;
        upload();
    }

    /**
     * The best image comes from the first source present: album picture, then decoded photo JPEG,
     * then best YUV frame converted at quality 80. isAlbumPic marks the first case.
     */
    public CaptureData getCaptureData() {
        CaptureData captureData = new CaptureData();
        if (albumPic != null) {
            captureData.bestImg = albumPic;
            captureData.isAlbumPic = true;
        } else {
            if (photoJpg != null && photoJpg.length > 0) {
                captureData.bestImg = BitmapFactory.decodeByteArray(photoJpg, 0, photoJpg.length);
            } else if (bestFrameYuv != null && frameWidth > 0 && frameHeight > 0) {
                captureData.bestImg = controller.convert(bestFrameYuv, frameWidth, frameHeight, 80);
            }
        }
        captureData.bestFrameDetectResultBean = bestFrameResult;
        // Each stored screen frame is converted with the best-frame size, scaled by the card's
        // screenImgCompressRatio and saved as JPEG into that same ScreenFrame, so this call
        // changes the shared screenFrames entries. The crop passes the full frameWidth and
        // frameHeight, so the converted bitmap must be at least that size.
        if (screenFrames != null && screenFrames.length > 0 && frameWidth > 0 && frameHeight > 0) {
            for (int i = 0; i < screenFrames.length; i++) {
                ScreenFrame screenFrame = screenFrames[i];
                if (screenFrame != null) {
                    Bitmap tempSrc = controller.convert(screenFrame.yuv, frameWidth, frameHeight, 80);
                    Matrix tempMatrix = new Matrix();
                    tempMatrix.postScale(controller.getCard().screenImgCompressRatio, controller.getCard().screenImgCompressRatio);
                    Bitmap tempBm = Bitmap.createBitmap(tempSrc, 0, 0, frameWidth, frameHeight, tempMatrix, true);
                    byte[] jpg = null;
                    try {
                        jpg = MarkPicHelper.saveAsJpg(tempBm);// 高耗时操作
                    } catch (Throwable e) {
                    }
                    // A failed JPEG save leaves jpg null for that frame instead of stopping the
                    // loop.
                    screenFrames[i].jpg = jpg;
                }
            }
            captureData.screenFrames = screenFrames;
        } else {
            captureData.screenFrames = null;
        }
        captureData.videoList = videoFiles;
        captureData.reqId = reqId;
        return captureData;
    }

    @Override
    public Bitmap getPreviewImage() {
        if (albumPic != null) {
            return albumPic;
        } else if (photoJpg != null) {
            rawPreviewImage = BitmapFactory.decodeByteArray(photoJpg, 0, photoJpg.length);
            previewImage = controller.cropImageInDetectRect(rawPreviewImage);
            return previewImage;
        } else if (bestFrameYuv != null) {
            rawPreviewImage = controller.convert(bestFrameYuv, frameWidth, frameHeight, 100);
            previewImage = controller.cropImageInDetectRect(rawPreviewImage);
            return previewImage;
        }
        rawPreviewImage = null;
        return null;
    }

    @Override
    public Bitmap getZoomInImage() {
        if (albumPic != null) {
            return albumPic;
        }
        return getHelper().getZoomInImage(rawPreviewImage, previewImage, bestFrameResult);
    }

    /**
     * Only the result and buffer change here; frameWidth and frameHeight keep their previous
     * values and must already match this buffer.
     */
    public void setBestFrame(DetectResultBean result, byte[] yuv) {
        bestFrameResult = result;
        bestFrameYuv = yuv;
    }

    /**
     * The helper is chosen once, from the card present on the first call: bank card, then Shannon,
     * then the door-god default. It is cached, and onStartDetect does not clear it, so a later
     * card change does not switch helpers. The controller must be set before the first call.
     */
    public final OcrHelper getHelper() {
        if (helper == null) {
            if (CardUtil.isBankcard(controller.getCard())) {
                helper = new BankcardHelper(this);
            } else if (CardUtil.isShannon(controller.getCard())) {
                helper = new ShannonHelper(this);
            } else {
                helper = new DoorGodHelper(this);
            }
        }
        return helper;
    }

    public final void onRecordFinished(RecordCallback.RecordResult recordResult) {
        // In algo mode, recording without a best frame or with too few screen frames shows a
        // dialog and stops here, so nothing is uploaded. The tracked count is reported as 0 when
        // either the best frame or the screen frames are missing.
        if (controller.getCard().algoModelSwitch) {
            if (bestFrameYuv == null || getHelper().isLackScreenFrame(screenFrames == null ? 0 : countScreenFrames())) {
                controller.newBuryPoint().trackScreenError(bestFrameYuv == null || screenFrames == null ? 0 : countScreenFrames(), controller.getCard().screenLicenseScore, getHelper().getMaxScreenLicenseScore());
                controller.newDialog()
                        .showLackScreenFrameDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() {
                                controller.newBuryPoint().trackCollectPageShow(5);
                            }
                        });
                return;
            }
        }
        //检测帧总数、合格帧比例是否达标，决定是否提示坏帧过多
        if (controller.getCard().algoModelSwitch) {
            // The helper gets a flag that is true when either counter is zero or the qualified
            // ratio is below detectBadFrameRatio. Example: 10 of 50 frames gives 0.2, and with a
            // threshold of 0.3 the flag is true. Whether the dialog shows is the helper's
            // decision.
            if (getHelper().isShowTooMuchBadFrameDialog(totalFrameCount <= 0
                            || qualifiedFrameCount <= 0
                            || ((float) qualifiedFrameCount / totalFrameCount
                            < controller.getCard().detectBadFrameRatio),
                    bestFrameResult,
                    bestFrameYuv)) {
                controller.newBuryPoint().trackTooMuchBadFrame(recordStartTime,
                        System.currentTimeMillis(),
                        controller.getCard().detectBadFrameRatio,
                        totalFrameCount,
                        qualifiedFrameCount);
                controller.newDialog().
                        showTooMuchBadFrameDialog(getHelper().getTooMuchBadFrameMessage(),
                                new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        controller.newBuryPoint().trackCollectPageShow(3);
                                    }
                                });
                //质量低图片结果上传
                if (businessStrategy.getInitResult().lowQualityFileCollectSwitch && !lowQualityVideoUploaded) {
                    // The low-quality video sample is built at most once per strategy instance,
                    // and only when the bad-frame dialog is shown.
                    DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                // Picks the type from the helper's frame counts. Type 2 wins when
                                // the blur count is at least both others; otherwise type 3 wins
                                // when reflect exceeds blur and is at least the not-match count,
                                // else type 1. Example: blur 4, reflect 6, not-match 6 gives type
                                // 3, while blur 2, reflect 3, not-match 5 gives type 1.
                                int type = 1;
                                int blurFrameCount = getHelper().getBlurFrameCount();
                                int reflectFrameCount = getHelper().getReflectFrameCount();
                                int notCarFrameCount = getHelper().getNotMatchFrameCount();
                                if (blurFrameCount < reflectFrameCount || blurFrameCount < notCarFrameCount) {
                                    if (reflectFrameCount > blurFrameCount && reflectFrameCount >= notCarFrameCount) {
                                        type = 3;
                                    } else {
                                        type = 1;
                                    }
                                } else {
                                    type = 2;
                                }
                                // The flag is set inside the lock and before zipping, so later
                                // recordings skip both collection and upload even if zipping
                                // fails.
                                lowQualityVideoUploaded = true;
                                File zipFile = ErrorPicZipProcessor.processErrorPicDataList(
                                        errorPicList, frameWidth, frameHeight,
                                        OneSdkManager.getApplicationContext(),
                                        "AccessSecurityTempDir" + "/"
                                                + "access_security_onesdk" + "/"
                                                + "lowQualityCase",
                                        type
                                );
                                businessStrategy.onUploadLowQualityFile(controller.cardIndex(), zipFile);
                                controller.newBuryPoint().trackLowQualityVideoUpload(UUID.randomUUID().toString(), type);
                            }
                        }
                    });
                }
                return;
            }
        }
        // Reached only when neither dialog was shown, or when the algo switch is off.
        videoFiles = recordResult.videoFileList;
        controller.newBuryPoint().trackCollPageEndVideoTask(recordStartTime, System.currentTimeMillis(), controller.getCard().detectBadFrameRatio);
        upload();
    }

    public final void upload() {
        // Setting this flag first makes onAlgoResult drop every later frame. Eid cards always skip
        // the confirmation page and go straight to the business upload.
        uploading = true;
        if (controller.getCard().confirmUploadPageSwitch && !CardUtil.isEid(controller.getCard())) {
            getController().showUploadPage();
            getHelper().onShowUploadPage();
        } else {
            int cardIndex = controller.cardIndex();
            businessStrategy.onUpload(cardIndex);
        }
    }

    public void showTip(String tipMessage, int result) {
        // Tips are suppressed for the whole recording, so tips requested while recording never
        // reach the controller.
        if (recordingVideo || TextUtils.isEmpty(tipMessage)) {
            return;
        }
        controller.showTip(tipMessage, result);
    }

    /**
     * Snapshot filled by getCaptureData: the chosen image, its detect result, screen frames with
     * JPEGs, the recorded video files and the request id.
     */
    public static class CaptureData {
        public Bitmap bestImg;
        public DetectResultBean bestFrameDetectResultBean;
        public ScreenFrame[] screenFrames;
        public List<File> videoList;
        public String reqId;
        public boolean isAlbumPic;
    }

    /**
     * Returns the last single low-quality sample built on the worker thread, or null if none has
     * been built yet.
     */
    public ErrorPicData getCurrentErrorPic() {
        return errorPic;
    }

    /**
     * Volatile because it is written on the worker handler and read from other threads.
     */
    public volatile ErrorPicData errorPic;

    /**
     * One low-quality sample: its raw YUV, the quality, blur and reflect scores with their label,
     * the first detection box, the frame size and a collection type.
     */
    public static class ErrorPicData {
        public byte[] yuv; // 低质量图片的YUV数据
        public float quality_score;// 图片质量分数

        public float blur_score; // 模糊分数

        public float reflect_score; // 镜面分数

        public float label; // 质量类别标签
        public float x1; // 检测框位置
        public float x2;
        public float y1;
        public float y2;
        public int width; // 原始图片尺寸，非预览
        public int height;
        public int type; // 低质量类别
    }

    /**
     * A frame picked by the helper's screen selection; jpg stays null until getCaptureData encodes
     * it.
     */
    public static class ScreenFrame {
        public DetectResultBean detectResultBean;
        public byte[] yuv;
        public byte[] jpg;

        public ScreenFrame(DetectResultBean detectResultBean, byte[] yuv) {
            this.detectResultBean = detectResultBean;
            this.yuv = yuv;
        }

        public byte[] getJpg() {
            return jpg;
        }
    }

    /**
     * 低质量图采集
     **/
    /**
     * 低质量单张图片采集次数
     */
    public volatile int lowQualityUploadCount;
    /**
     * 低质量单张图片采集控制
     */
    public final ConcurrentHashMap<Integer, Boolean> lowQualityUploaded = new ConcurrentHashMap<>();
    /**
     * 低质量视频图片采集控制
     */
    public volatile boolean lowQualityVideoUploaded;
    /**
     * 低质量视频图片采集数量
     */
    public volatile int lowQualityPicNum;
    /**
     * 低质量视频图片采集队列
     */
    public final Object lock = new Object();
    /**
     * Shared between the frame callback thread and the worker handler; every access here and in
     * onStartDetect holds lock.
     */
    public final LinkedList<ErrorPicData> errorPicList = new LinkedList<>();


    /**
     * Counts entries that have YUV data. screenFrames must be non-null; each caller checks that
     * first.
     */
    private int countScreenFrames() {
        int count = 0;
        for (int i = 0; i < screenFrames.length; i++) {
            ScreenFrame item = screenFrames[i];
            if (item != null && item.yuv != null) {
                count++;
            }
        }
        return count;
    }
}

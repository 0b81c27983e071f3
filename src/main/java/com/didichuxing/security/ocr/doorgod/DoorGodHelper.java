/*
 * Scores camera frames from a detector whose result has detection, quality, screen and outlook
 * parts, and turns each frame into a result code. Other methods turn that code into tips, voice
 * prompts and failure messages. isAlgoException must run first for each frame, because it sets
 * detectResultCode and the bad-frame counters. isQualifiedFrame, getFrameAlgoResult and
 * getDetectTip only read that stored code. isShowTooMuchBadFrameDialog keeps up to two candidate
 * frames across calls and hands one to the strategy through isBetterFrame, while selectScreenFrame
 * keeps the two frames with the highest screen score that pass a license threshold.
 */
package com.didichuxing.security.ocr.doorgod;

import android.graphics.Bitmap;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.doorgodinner.DoorGodDetectBean;
import com.didichuxing.security.ocr.OcrDetectStrategy;
import com.didichuxing.security.ocr.OcrHelper;
import com.didichuxing.security.ocr.R;

public class DoorGodHelper extends OcrHelper {

    /**
     * Counts frames that isAlgoException rejects for any reason other than blur or reflection.
     * Only onStartRecordVideo resets it, together with the blur and reflect counters.
     */
    public int notMatchFrameCount;
    public int reflectFrameCount;
    public int blurFrameCount;
    /**
     * Written as a side effect inside isAlgoException's distance check, so it changes only for
     * frames that pass every earlier check.
     */
    public float cardAreaRatio;
    // 最优帧数据
    public DetectResultBean bestFrameResult;
    /**
     * Previous holder of bestFrameResult, moved here on the second cancelled call to
     * isShowTooMuchBadFrameDialog.
     */
    public DetectResultBean backupFrameResult;
    public byte[] bestFrameBytes;
    public byte[] backupFrameBytes;
    /**
     * Starts at 0, so isQualifiedFrame returns false until some frame reaches code 1. Later
     * methods read whatever the last isAlgoException call left here.
     */
    public int detectResultCode;//识别结果code
    /**
     * Reset in onStartDetect and raised only in selectScreenFrame, so it holds the peak license
     * score of the current detection run.
     */
    public float maxScreenLicenseScore;

    public DoorGodHelper(OcrDetectStrategy ocrDetectStrategy) {
        super(ocrDetectStrategy);
    }

    @Override
    public int getPhotoFrameConfigType() {
        return 1;
    }


    @Override
    public void onShowUploadPage() {
        // 8 and 88 get different upload prompts here, although isCarAlgoType treats the two values
        // alike.
        int occaImgDescRes = ocrDetectStrategy.getController().getCard().algoType;
        if (8 == occaImgDescRes) {
            ocrDetectStrategy.getController().playVoice("safety_god_sound_step_upload_c1.mp3");
        } else if (88 == occaImgDescRes) {
            ocrDetectStrategy.getController().playVoice("safety_god_sound_step_upload_c2.mp3");
        } else if (11 == ocrDetectStrategy.getController().getCard().algoType ||
                10 == ocrDetectStrategy.getController().getCard().algoType){
            ocrDetectStrategy.getController().playVoice("safe_god_sound_uploadpg.mp3");
        } else {
            ocrDetectStrategy.getController().playVoice("safety_god_sound_step_upload.mp3");
        }
    }

    @Override
    public void onStartDetect() {
        // Clears the peak so license scores from an earlier run don't carry over.
        maxScreenLicenseScore = 0;
        if (isCarAlgoType()) {
            ocrDetectStrategy.getController().showTip(OneSdkManager.getString(R.string.safety_onesdk_please_place_car_in_detect_rect), 0);
        } else if (11 == ocrDetectStrategy.getController().getCard().algoType ||
                10 == ocrDetectStrategy.getController().getCard().algoType){
            ocrDetectStrategy.getController().showTip(OneSdkManager.getString(R.string.safety_god_taxi_capture_require), 0);
            ocrDetectStrategy.getController().playVoice("safe_god_sound_collectpg_focus.mp3");
        } else {
            ocrDetectStrategy.getController().showTip(OneSdkManager.getString(R.string.safety_onesdk_ocr_detect_please) + ocrDetectStrategy.getController().getCard().cardImgDesc + OneSdkManager.getString(R.string.safety_onesdk_ocr_detect_tip), 0);
            ocrDetectStrategy.getController().playVoice("safety_god_sound_pos_not_centered.mp3");
        }
    }

    @Override
    public boolean isQualifiedFrame(DetectResultBean detectResultBean, int previewWidth, int previewHeight) {
        // Ignores its arguments and trusts the code set by the preceding isAlgoException call for
        // the same frame.
        return 1 == detectResultCode;
    }

    /**
     * 第二个参数对应的帧质量更高时返回 true
     */
    @Override
    public boolean isBetterFrame(DetectResultBean newFrameResult, DetectResultBean oldFrameResult) {
        // A missing old result gives false, and a missing new result with a present old one gives
        // true. Otherwise the result is true only when the new prob_qualityCar is strictly below
        // the old one: new 0.4 and old 0.7 give true, while equal values, or a NaN on either side,
        // give false.
        if (oldFrameResult == null || oldFrameResult.doorGodResultBean == null || oldFrameResult.doorGodResultBean.quality_result == null) {
            return false;
        }
        if (newFrameResult == null || newFrameResult.doorGodResultBean == null || newFrameResult.doorGodResultBean.quality_result == null) {
            return true;
        }
        if (!(newFrameResult.doorGodResultBean.quality_result.prob_qualityCar < oldFrameResult.doorGodResultBean.quality_result.prob_qualityCar)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAlgoException(DetectResultBean detectResultBean, int previewWidth, int previewHeight, boolean algoExceptionCheckCardScan) {
        // Any missing part ends here with true and leaves detectResultCode and the counters
        // unchanged. outLook_result is not required.
        if (detectResultBean == null || detectResultBean.doorGodResultBean == null || detectResultBean.doorGodResultBean.detection_result == null || detectResultBean.doorGodResultBean.quality_result == null || detectResultBean.doorGodResultBean.screen_result == null) {
            return true;
        }
        // An empty detection_result sets code 0 without raising any counter.
        if (detectResultBean != null && detectResultBean.doorGodResultBean != null && detectResultBean.doorGodResultBean.detection_result != null && detectResultBean.doorGodResultBean.detection_result.length > 0) {
            // Only the first detection is checked. The first matching branch wins, so a wrong
            // label hides blur, and blur hides reflection and distance.
            if (detectResultBean.doorGodResultBean.detection_result[0].label < 0) {
                detectResultCode = 0;
                notMatchFrameCount++;
            } else if (detectResultBean.doorGodResultBean.detection_result[0].label != ocrDetectStrategy.getController().getCard().algoType) {
                detectResultCode = 2;
                notMatchFrameCount++;
            } else if (isCarAlgoType() && detectResultBean.doorGodResultBean.outLook_result != null && detectResultBean.doorGodResultBean.outLook_result.prob_closedoor > 0.99) {
                detectResultCode = 9;
                notMatchFrameCount++;
            } else if (isCarAlgoType() && detectResultBean.doorGodResultBean.outLook_result != null && detectResultBean.doorGodResultBean.outLook_result.prob_dark > 0.99) {
                detectResultCode = 8;
                notMatchFrameCount++;
            } else if (detectResultBean.doorGodResultBean.detection_result[0].prob <= 0.2 || (detectResultBean.doorGodResultBean.detection_result[0].prob < ocrDetectStrategy.getController().getCard().dectConf && (!algoExceptionCheckCardScan || (isCardAlgoType() && detectResultBean.doorGodResultBean.quality_result.prob_qualityCar > 0.99)))) {//决策逻辑
                detectResultCode = 0;
                notMatchFrameCount++;
            } else if (!ocrDetectStrategy.getController().isCardInDetectRect(previewWidth, previewHeight, detectResultBean.doorGodResultBean.detection_result[0].x1, detectResultBean.doorGodResultBean.detection_result[0].y1, detectResultBean.doorGodResultBean.detection_result[0].x2, detectResultBean.doorGodResultBean.detection_result[0].y2)) {
                detectResultCode = 3;
                notMatchFrameCount++;
            } else if (detectResultBean.doorGodResultBean.quality_result != null && isCardAlgoType() && detectResultBean.doorGodResultBean.quality_result.prob_blurCar > ocrDetectStrategy.getController().getCard().blurThreshold) {//模糊检测
                detectResultCode = 6;
                blurFrameCount++;
            } else if (detectResultBean.doorGodResultBean.quality_result != null && isCardAlgoType() && detectResultBean.doorGodResultBean.quality_result.prob_qualityCar < 0.05 && detectResultBean.doorGodResultBean.quality_result.prob_blurCar > detectResultBean.doorGodResultBean.quality_result.prob_reflectiveCar) {
                detectResultCode = 6;
                blurFrameCount++;
            } else if (detectResultBean.doorGodResultBean.quality_result != null && isCardAlgoType() && detectResultBean.doorGodResultBean.quality_result.prob_reflectiveCar > ocrDetectStrategy.getController().getCard().reflectiveScore) {//反光检测
                detectResultCode = 7;
                reflectFrameCount++;
            } else if (detectResultBean.doorGodResultBean.quality_result != null && isCardAlgoType() && detectResultBean.doorGodResultBean.quality_result.prob_qualityCar < 0.05 && detectResultBean.doorGodResultBean.quality_result.prob_reflectiveCar > detectResultBean.doorGodResultBean.quality_result.prob_blurCar) {
                detectResultCode = 7;
                reflectFrameCount++;
            } else if ((cardAreaRatio = ocrDetectStrategy.getController().getCardAreaRatioInDetectRect(previewWidth, previewHeight, detectResultBean.doorGodResultBean.detection_result[0].x1, detectResultBean.doorGodResultBean.detection_result[0].y1, detectResultBean.doorGodResultBean.detection_result[0].x2, detectResultBean.doorGodResultBean.detection_result[0].y2)) <= ocrDetectStrategy.getController().getCard().toFarScore) {//太远位置
                detectResultCode = 4;
                notMatchFrameCount++;
            } else if (cardAreaRatio >= ocrDetectStrategy.getController().getCard().toCloseScore) {//太近位置
                detectResultCode = 5;
                notMatchFrameCount++;
            } else {
                // The only accepted outcome, and it raises no counter.
                detectResultCode = 1;
            }
        } else {
            detectResultCode = 0;
        }

        // Returns false for every frame that passed the null check. Rejection is reported only
        // through detectResultCode.
        return false;
    }


    @Override
    public void onStartRecordVideo() {
        // Clears the counters so getTooMuchBadFrameMessage compares only frames seen since
        // recording began.
        reflectFrameCount = 0;
        blurFrameCount = 0;
        notMatchFrameCount = 0;
        ocrDetectStrategy.getController().playVoice("safety_god_sound_step_recognize.mp3");
    }

    @Override
    public int getFrameAlgoResult(DetectResultBean detectResultBean, int previewWidth, int previewHeight) {
        // Maps the internal code to the value the strategy expects. Codes 0, 1 and any unknown
        // code all give 10.
        switch (detectResultCode) {
            case 5:
                return 2;
            case 4:
                return 3;
            case 3:
                return 5;
            case 2:
                return 1;
            case 6:
                return 8;
            case 7:
                return 9;
            case 9:
                return 11;
            case 8:
                return 12;
            default:
                return 10;
        }
    }

    @Override
    public float getMaxScreenLicenseScore() {
        return maxScreenLicenseScore;
    }

    @Override
    public int getBlurFrameCount() {
        return blurFrameCount;
    }

    @Override
    public int getReflectFrameCount() {
        return reflectFrameCount;
    }

    @Override
    public int getNotMatchFrameCount() {
        return notMatchFrameCount;
    }

    @Override
    public Bitmap getZoomInImage(Bitmap bitmap, Bitmap zoomInBitmap, DetectResultBean detectResultBean) {
        if (detectResultBean != null && detectResultBean.doorGodResultBean != null && detectResultBean.doorGodResultBean.detection_result != null && detectResultBean.doorGodResultBean.detection_result.length > 0) {
            // Crops to the first detection's box when detection_result holds at least one entry.
            DoorGodDetectBean originDetectResult = detectResultBean.doorGodResultBean.detection_result[0];
            zoomInBitmap = ImageUtils.cropImage(bitmap, originDetectResult.x1, originDetectResult.y1, originDetectResult.x2, originDetectResult.y2);
        }
        // When there is no detection, the zoomInBitmap passed in is returned unchanged.
        return zoomInBitmap;
    }

    @Override
    public boolean isLackScreenFrame(int screenFrameCount) {
        // The 2 matches the two slots that selectScreenFrame fills. The check is off entirely when
        // screenModelSwitch is false.
        return 2 > screenFrameCount && ocrDetectStrategy.getController().getCard().screenModelSwitch;
    }

    @Override
    public boolean isShowTooMuchBadFrameDialog(boolean isCancelAutoDetect, DetectResultBean detectResultBean, byte[] photoBytes) {
        // While auto detection is not cancelled, any held candidates are dropped so a later
        // cancelled sequence starts empty.
        if (!isCancelAutoDetect) {
            bestFrameResult = null;//单个算法的最优帧
            backupFrameResult = null;
            bestFrameBytes = null;
            backupFrameBytes = null;
            return false;
        }
        // First cancelled call: stores the frame and returns true.
        if (bestFrameResult == null) {
            bestFrameResult = detectResultBean;
            bestFrameBytes = photoBytes;
            return true;
        }
        // Second cancelled call: the previous best becomes the backup and the new frame becomes
        // best.
        if (backupFrameResult == null) {
            backupFrameResult = bestFrameResult;
            backupFrameBytes = bestFrameBytes;
            bestFrameResult = detectResultBean;
            bestFrameBytes = photoBytes;
            return true;
        } else {
            // Third cancelled call: a stored frame goes to the strategy only when its
            // prob_qualityCar is strictly above both other frames. Example: new 0.5, best 0.8,
            // backup 0.6 selects best. If the new frame is highest, or there is a tie, nothing is
            // set.
            if (isBetterFrame(detectResultBean, bestFrameResult) && isBetterFrame(backupFrameResult, bestFrameResult)) {
                ocrDetectStrategy.setBestFrame(bestFrameResult, bestFrameBytes);//走到这一定是最后最优帧，选出真正最优帧
            } else if (isBetterFrame(detectResultBean, backupFrameResult) && isBetterFrame(bestFrameResult, backupFrameResult)) {
                ocrDetectStrategy.setBestFrame(backupFrameResult, backupFrameBytes);//走到这一定是最后最优帧，选出真正最优帧
            }
            // The state is cleared after the third call, so the next cancelled call starts a new
            // round of three.
            bestFrameResult = null;//单个算法的最优帧
            backupFrameResult = null;
            bestFrameBytes = null;
            backupFrameBytes = null;
            return false;
        }
    }

    @Override
    public String getTooMuchBadFrameMessage() {
        String message;
        // Car types always get one fixed message. Otherwise the largest counter picks the message,
        // with ties going to blur first, then to reflect over not-match. Example: blur 3, reflect
        // 3, notMatch 1 picks blur; blur 2, reflect 4, notMatch 4 picks reflect.
        if (isCarAlgoType()) {
            message = OneSdkManager.getString(R.string.safety_onesdk_car_fail_dialog_msg);
        } else if (blurFrameCount >= reflectFrameCount && blurFrameCount >= notMatchFrameCount) {
            message = OneSdkManager.getString(R.string.safety_onesdk_message_blur);
        } else if (reflectFrameCount > blurFrameCount && reflectFrameCount >= notMatchFrameCount) {
            message = OneSdkManager.getString(R.string.safety_onesdk_message_reflect);
        } else {
            message = OneSdkManager.getString(R.string.safety_onesdk_message_not_match);
        }
        return message;
    }

    @Override
    public String getDetectTip(DetectResultBean detectResultBean, int previewWidth, int previewHeight) {
        String message = null;
        // Code 1 and unknown codes fall through to default and return null. Codes 3 and 0 set text
        // without playing a voice.
        switch (detectResultCode) {
            case 5:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_too_close.mp3");
                message = OneSdkManager.getString(R.string.safety_onesdk_too_close);
                break;
            case 4:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_too_far.mp3");
                message = OneSdkManager.getString(R.string.safety_onesdk_too_far);
                break;
            case 3:
                if (isCarAlgoType()) {
                    message = OneSdkManager.getString(R.string.safety_onesdk_confirm_car_in_detect_rect);
                } else {
                    message = OneSdkManager.getString(R.string.safety_onesdk_please_adjust_card);
                }
                break;
            case 2:
                // The wrong-label voice plays only for algoType 3 or 5. The text below is chosen
                // for every type.
                if (3 == ocrDetectStrategy.getController().getCard().algoType) {
                    ocrDetectStrategy.getController().playVoice("safety_god_sound_wrong_label_x1.mp3");
                } else if (5 == ocrDetectStrategy.getController().getCard().algoType) {
                    ocrDetectStrategy.getController().playVoice("safety_god_sound_wrong_label_x2.mp3");
                }
                if (isCarAlgoType()) {
                    message = OneSdkManager.getString(R.string.safety_onesdk_detection_error_msg_car);
                } else {
                    message = OneSdkManager.getString(R.string.safety_onesdk_detection_wrong_card);
                }
                break;
            case 6:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_no_good_quality_b.mp3");
                message = OneSdkManager.getString(R.string.safety_onesdk_image_too_blur);
                break;
            case 7:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_no_good_quality_r.mp3");
                message = OneSdkManager.getString(R.string.safety_onesdk_image_reflect_light);
                break;
            case 9:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_no_good_quality_c1_nocarnodoor.mp3");
                message = OneSdkManager.getString(R.string.safety_onesdk_please_opendoor);
                break;
            case 8:
                ocrDetectStrategy.getController().playVoice("safety_god_sound_no_good_quality_c1_toodark.mp3");
                message = OneSdkManager.getString(R.string.safety_onesdk_please_place_in_bright);
                break;
            case 0:
                if (isCarAlgoType()) {
                    message = OneSdkManager.getString(R.string.safety_onesdk_please_place_car_in_detect_rect);
                } else {
                    message = OneSdkManager.getString(R.string.safety_onesdk_please_adjust_card);
                }
                break;
            default:
                break;
        }
        return message;
    }

    @Override
    public boolean isShowManualFocusTip() {
        // The manual focus tip is shown only while algoModelSwitch is off.
        return !ocrDetectStrategy.getController().getCard().algoModelSwitch;
    }

    @Override
    public OcrDetectStrategy.ScreenFrame[] selectScreenFrame(OcrDetectStrategy.ScreenFrame[] screenFrameArray, DetectResultBean detectResultBean, byte[] photoBytes) {
        // When any part is missing, the array comes back unchanged and the peak license score is
        // not updated.
        if (photoBytes == null || detectResultBean == null || detectResultBean.doorGodResultBean == null || detectResultBean.doorGodResultBean.screen_result == null) {
            return screenFrameArray;
        }
        // The peak is updated before the threshold test, so frames that fail the test can still
        // raise it.
        if (detectResultBean.doorGodResultBean.screen_result.license_score > maxScreenLicenseScore) {
            maxScreenLicenseScore = detectResultBean.doorGodResultBean.screen_result.license_score;
        }
        if (detectResultBean.doorGodResultBean.screen_result.license_score < ocrDetectStrategy.getController().getCard().screenLicenseScore) {
            return screenFrameArray;
        }
        // The two-slot array is created on the first passing frame, with slot 1 left empty.
        if (screenFrameArray == null) {
            screenFrameArray = new OcrDetectStrategy.ScreenFrame[2];
            screenFrameArray[0] = new OcrDetectStrategy.ScreenFrame(detectResultBean, photoBytes);
            return screenFrameArray;
        }
        if (screenFrameArray[0] == null) {
            screenFrameArray[0] = new OcrDetectStrategy.ScreenFrame(detectResultBean, photoBytes);
            return screenFrameArray;
        }
        // Keeps slot 0 as the highest screen_score and slot 1 as the second highest, and a tie
        // with slot 0 pushes the old frame down. Example: slot0 0.7, slot1 0.5; a new 0.6 replaces
        // slot 1, while a new 0.8 shifts 0.7 into slot 1.
        float tempScore = detectResultBean.doorGodResultBean.screen_result.screen_score;
        float maxScore = screenFrameArray[0].detectResultBean.doorGodResultBean.screen_result.screen_score;
        if (tempScore >= maxScore) {
            screenFrameArray[1] = screenFrameArray[0];
            screenFrameArray[0] = new OcrDetectStrategy.ScreenFrame(detectResultBean, photoBytes);
        } else if (screenFrameArray[1] == null) {
            screenFrameArray[1] = new OcrDetectStrategy.ScreenFrame(detectResultBean, photoBytes);
        } else if (tempScore > screenFrameArray[1].detectResultBean.doorGodResultBean.screen_result.screen_score) {
            screenFrameArray[1] = new OcrDetectStrategy.ScreenFrame(detectResultBean, photoBytes);
        }
        return screenFrameArray;
    }

    /**
     * 判断是否是汽车相关的算法类型
     */
    public final boolean isCarAlgoType() {
        // Reads algoType from the controller's card on every call. This gates the car-specific
        // tips, messages and the closed-door and dark checks.
        return 8 == ocrDetectStrategy.getController().getCard().algoType || 88 == ocrDetectStrategy.getController().getCard().algoType;
    }

    /**
     * 判断是否是证件相关的算法类型
     */
    public final boolean isCardAlgoType() {
        // Gates the blur and reflect checks and the prob_qualityCar part of the low-confidence
        // rule. Types in neither this list nor isCarAlgoType, such as 10 and 11, get only the
        // label, confidence, rectangle and distance checks.
        return 6 == ocrDetectStrategy.getController().getCard().algoType || 7 == ocrDetectStrategy.getController().getCard().algoType || 1 == ocrDetectStrategy.getController().getCard().algoType || 2 == ocrDetectStrategy.getController().getCard().algoType || 3 == ocrDetectStrategy.getController().getCard().algoType || 4 == ocrDetectStrategy.getController().getCard().algoType;
    }
}

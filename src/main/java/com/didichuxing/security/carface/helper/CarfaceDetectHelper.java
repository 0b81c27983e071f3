/*
 * Specializes the base detection helper for car-face capture, with two behaviours of its own:
 * comparing frames by plate-box score and keeping the two best screen-score frames. Every other
 * override calls straight through to DetectHelper and so returns its defaults, and getZoomInImage
 * returns the input image unchanged.
 */
package com.didichuxing.security.carface.helper;

import android.graphics.Bitmap;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.ScreenResult;
import com.didichuxing.security.carface.CarfaceDetectStrategy;

public class CarfaceDetectHelper extends DetectHelper {

    public CarfaceDetectHelper(CarfaceDetectStrategy ocrDetectStrategy) {
        super(ocrDetectStrategy);
    }

    @Override
    public Bitmap getZoomInImage(Bitmap image, DetectResultBean detectResultBean) {
        return image;
    }

    @Override
    public String getDetectTip(DetectResultBean detectResultBean, int outOfBoundCount, int focusingCount) {
        return super.getDetectTip(detectResultBean, outOfBoundCount, focusingCount);
    }


    @Override
    public String getTooMuchBadFrameMessage() {
        return super.getTooMuchBadFrameMessage();
    }

    @Override
    public boolean isShowManualFocusTip() {
        return super.isShowManualFocusTip();
    }

    @Override
    public int getFrameAlgoResult(DetectResultBean resultBean, int outOfBoundCount, int focusingCount) {
        return super.getFrameAlgoResult(resultBean, outOfBoundCount, focusingCount);
    }

    @Override
    public boolean isAlgoException(DetectResultBean resultBean, int algoResult, int focusResult,
                                   boolean voiceEnable) {
        return super.isAlgoException(resultBean, algoResult, focusResult, voiceEnable);
    }

    @Override
    public boolean isQualifiedFrame(DetectResultBean detectResultBean, int outOfBoundCount, int focusingCount) {
        return super.isQualifiedFrame(detectResultBean, outOfBoundCount, focusingCount);
    }

    @Override
    public boolean isBetterFrame(CarFaceResultBean current, CarFaceResultBean latest) {
        // With no earlier frame to compare against, the current one is not reported as better.
        if (latest == null) {
            return false;
        }

        // A lower plate-box score returns true, e.g. current 0.4 against latest 0.7; equal scores
        // return false. current must be non-null, since it is dereferenced without a check.
        float detectedResultScore = current.detect_result.platebox.score;
        if (detectedResultScore < latest.detect_result.platebox.score) {
            return true;
        }
        return false;
    }

    @Override
    public CarfaceDetectStrategy.ScreenFrame[] selectScreenFrame(CarfaceDetectStrategy.ScreenFrame[] screenFrames, CarFaceResultBean resultBean, byte[] jpegData) {
        // A frame lacking JPEG data, a result or a screen result leaves the array untouched, and a
        // negative screen score also skips the frame.
        if (jpegData != null && resultBean != null && resultBean.screen_result != null) {
            float detectScore = resultBean.screen_result.car_screen_score;
            if (detectScore < 0) {
                return screenFrames;
            }
            // Index 0 holds the highest-scoring frame and index 1 the runner-up; a null array or
            // one not of length two is replaced with an empty pair.
            if (screenFrames == null || screenFrames.length != 2) {
                screenFrames = new CarfaceDetectStrategy.ScreenFrame[] {null, null};
            }
            CarfaceDetectStrategy.ScreenFrame maxScreenFrame = screenFrames[0];
            if (maxScreenFrame == null) {
                screenFrames[0] = new CarfaceDetectStrategy.ScreenFrame(resultBean, jpegData);
                screenFrames[1] = null;
            } else {
                float maxScore = maxScreenFrame.detectResultBean.screen_result.car_screen_score;
                // Example: with slots scoring 0.8 and 0.5, a 0.9 frame shifts 0.8 into slot 1 and
                // takes slot 0, so 0.5 drops out; a 0.6 frame replaces only slot 1; a frame equal
                // to 0.8 is ignored.
                if (detectScore > maxScore) {
                    screenFrames[1] = maxScreenFrame;
                    screenFrames[0] = new CarfaceDetectStrategy.ScreenFrame(resultBean, jpegData);
                } else if (detectScore < maxScore) {
                    CarfaceDetectStrategy.ScreenFrame secondScreenFrame = screenFrames[1];
                    // A frame tying the runner-up's score does not replace it.
                    if (secondScreenFrame == null || detectScore > secondScreenFrame.detectResultBean.screen_result.car_screen_score) {
                        screenFrames[1] = new CarfaceDetectStrategy.ScreenFrame(resultBean, jpegData);
                    }
                }
            }
        }
        // Callers must keep the returned array, since a fresh pair may have been allocated in
        // place of the one passed in.
        return screenFrames;
    }

    @Override
    public boolean isShowTooMuchBadFrameDialog(boolean defaultShow, DetectResultBean detectResultBean, byte[] jpegData) {
        return super.isShowTooMuchBadFrameDialog(defaultShow, detectResultBean, jpegData);
    }

    @Override
    public void onStartDetect() {
        super.onStartDetect();
    }

    @Override
    public void onStartRecordVideo() {
        super.onStartRecordVideo();
    }

    @Override
    public void onShowUploadPage() {
        super.onShowUploadPage();
    }
}

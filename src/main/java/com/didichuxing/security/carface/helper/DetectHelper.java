/*
 * Supplies default detection hooks that hold a strategy reference and return neutral values: null
 * tips and messages, false for every check, 0 for the frame result, and the inputs unchanged for
 * the image, frame array and dialog flag. Subclasses override only the hooks whose behaviour
 * differs.
 */
package com.didichuxing.security.carface.helper;

import android.graphics.Bitmap;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.security.carface.CarfaceDetectStrategy;

public class DetectHelper {

    /**
     * Protected so subclasses can reach the strategy; it is stored as given, with no null check.
     */
    protected CarfaceDetectStrategy ocrDetectStrategy;

    public DetectHelper(CarfaceDetectStrategy ocrDetectStrategy) {
        this.ocrDetectStrategy = ocrDetectStrategy;
    }

    public Bitmap getZoomInImage(Bitmap image, DetectResultBean detectResultBean) {
        return image;
    }

    public String getDetectTip(DetectResultBean detectResultBean, int outOfBoundCount, int focusingCount) {
        return null;
    }

    public String getTooMuchBadFrameMessage() {
        return null;
    }

    public boolean isShowManualFocusTip() {
        return false;
    }

    /**
     * The parameters are named algoResult and focusResult here, while the car-face override passes
     * out-of-bound and focusing counts in those positions.
     */
    public int getFrameAlgoResult(DetectResultBean resultBean, int algoResult, int focusResult) {
        return 0;
    }

    public boolean isAlgoException(DetectResultBean resultBean, int algoResult, int focusResult,
                                   boolean voiceEnable) {
        return false;
    }

    public boolean isQualifiedFrame(DetectResultBean detectResultBean, int outOfBoundCount, int focusingCount) {
        return false;
    }

    public boolean isBetterFrame(CarFaceResultBean current, CarFaceResultBean latest) {
        return false;
    }

    public CarfaceDetectStrategy.ScreenFrame[] selectScreenFrame(CarfaceDetectStrategy.ScreenFrame[] screenFrames, CarFaceResultBean resultBean, byte[] jpegData) {
        return screenFrames;
    }

    public boolean isShowTooMuchBadFrameDialog(boolean defaultShow, DetectResultBean detectResultBean, byte[] jpegData) {
        return defaultShow;
    }

    public void onStartRecordVideo() {

    }

    public void onShowUploadPage() {

    }

    public void onStartDetect() {
    }

}

package com.didichuxing.security.ocr;

import android.graphics.Bitmap;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * What differs between the document kinds (bank card, door-god documents, seats ...) in the
 * capture: how a frame is judged, which tip to show, which picture to keep. The defaults take
 * every readable frame as it comes; a kind's helper overrides what its model tells more about.
 */
public abstract class OcrHelper {
    protected final OcrDetectStrategy ocrDetectStrategy;

    public OcrHelper(OcrDetectStrategy ocrDetectStrategy) {
        this.ocrDetectStrategy = ocrDetectStrategy;
    }

    public int getPhotoFrameConfigType() {
        return 0;
    }

    public void onStartDetect() {
    }

    public void onStartRecordVideo() {
    }

    public void onShowUploadPage() {
    }

    /** True when the model gave no result for the frame. */
    public boolean isAlgoException(DetectResultBean detectResultBean, int previewWidth, int previewHeight, boolean flag) {
        return detectResultBean == null;
    }

    /** 0 when the frame is good, else the kind of problem. */
    public int getFrameAlgoResult(DetectResultBean detectResultBean, int previewWidth, int previewHeight) {
        return 0;
    }

    public boolean isQualifiedFrame(DetectResultBean detectResultBean, int previewWidth, int previewHeight) {
        return detectResultBean != null;
    }

    /** Whether newFrameResult should replace oldFrameResult as the best frame: only when there is none yet. */
    public boolean isBetterFrame(DetectResultBean oldFrameResult, DetectResultBean newFrameResult) {
        return newFrameResult != null && oldFrameResult == null;
    }

    public String getDetectTip(DetectResultBean detectResultBean, int previewWidth, int previewHeight) {
        return null;
    }

    public Bitmap getZoomInImage(Bitmap bitmap, Bitmap zoomInBitmap, DetectResultBean detectResultBean) {
        return bitmap;
    }

    public boolean isShowManualFocusTip() {
        return false;
    }

    public float getMaxScreenLicenseScore() {
        return 0f;
    }

    public int getBlurFrameCount() {
        return 0;
    }

    public int getReflectFrameCount() {
        return 0;
    }

    public int getNotMatchFrameCount() {
        return 0;
    }

    /** Whether too few frames of the screen check were kept. */
    public boolean isLackScreenFrame(int screenFrameCount) {
        return false;
    }

    public boolean isShowTooMuchBadFrameDialog(boolean isCancelAutoDetect, DetectResultBean detectResultBean, byte[] photoBytes) {
        return false;
    }

    public String getTooMuchBadFrameMessage() {
        return null;
    }

    public OcrDetectStrategy.ScreenFrame[] selectScreenFrame(OcrDetectStrategy.ScreenFrame[] screenFrameArray, DetectResultBean detectResultBean, byte[] photoBytes) {
        return screenFrameArray;
    }
}

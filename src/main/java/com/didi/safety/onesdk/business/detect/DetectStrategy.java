/*
 * Base for detection behavior tied to a DetectController. It picks the camera resolution from the
 * controller's current card, forwards quitSdk to the controller, and gives defaults for bpp, fps,
 * models, camera side, encryption and the algorithm and capture callbacks. setController must run
 * before getCameraResolution or quitSdk, because both read the controller field. Subclasses must
 * supply onStartDetect and onStopDetect.
 */
package com.didi.safety.onesdk.business.detect;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;

import org.json.JSONObject;

public abstract class DetectStrategy {

    protected DetectController controller;

    /**
     * getCameraResolution returns these arrays as they are, so a caller that writes into the
     * result changes the value for later calls.
     */
    protected int[] smallCameraResolution = new int[]{640, 480};
    protected int[] bigCameraResolution = new int[]{1280, 720};

    /**
     * Example: a card whose isVertical() is true gets {640, 480}, and any other card gets {1280,
     * 720}. Needs both controller and its current card to be non-null.
     */
    public int[] getCameraResolution() {
        GuideResponseResult.Card card = controller.getCard();
        int[] resolution;
        if (card.isVertical()) {
            resolution = smallCameraResolution;
        } else {
            resolution = bigCameraResolution;
        }
        return resolution;
    }

    public abstract void onStartDetect();

    public abstract void onStopDetect();

    public float bpp() {
        return 0;
    }

    public int fps() {
        return 0;
    }

    public int getPhotoFrameConfigType() {
        return 0;
    }

    public DetectModel[] getDetectModels() {
        return null;
    }

    public void quitSdk(OneSdkError error, JSONObject innerData) {
        controller.quitSdk(error, innerData);
    }

    /**
     * Returns -1 when a strategy defines no pattern for the card.
     */
    public int getDetectPattern(GuideResponseResult.Card card) {
        return -1;
    }

    public boolean getFallbackState() {
        return false;
    }

    public boolean isRealtimeUpload() {
        return false;
    }

    public boolean isUseFrontCamera() {
        return false;
    }

    /**
     * This is the only boolean default here that is true, so subclasses opt out of video
     * encryption rather than in.
     */
    public boolean isEnableVideoEncrypt() {
        return true;
    }

    public void onAlbumPicture(Bitmap bitmap) {
    }

    public DetectController getController() {
        return controller;
    }

    public void setController(DetectController controller) {
        this.controller = controller;
    }

    /**
     * 设置算法结果
     */
    public void onAlgoResult(@NonNull DetectResultBean resultBean,
                             byte[] imageBytes, int imageW, int imageH) {

    }

    public boolean isCustomizePreviewSize() {
        return false;
    }

    public boolean isThirdParty() {
        return false;
    }

    public Bitmap getPreviewImage() {
        return null;
    }

    public Bitmap getZoomInImage() {
        return null;
    }

    public void onDetectPageQuit() {

    }

    public void onManualCapture() {

    }
}

package com.didichuxing.security.carface.model;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

/** The init answer of the car photo verification: which side to shoot, the texts and the limits. */
public class CarfaceGuideResponseResult extends BaseInnerResult implements Serializable {
    /** Which side of the car to shoot (shown as "please shoot ..."). */
    public String angle;
    public String plateNo;
    public String sceneType;
    /** "1" selects the transport page layout. */
    public String gatherType;
    /** "1" shows a confirmation page after the capture. */
    public String hasConfirmationPage;
    /** "0" turns the double-flash prompt off. */
    public String doubleFlashSwitch;
    public String faqUrl;
    public String hintWriting;
    public String hintWritingTitle;
    public String previewUrl;
    public String outlineUrl;
    public String collectPageFrameUrl;
    public int videoLength;
    public float offsetX;
    public float offsetY;
    public int albumUploadImgLength;
    public int albumUploadImgSize;
    /** 412 means the server asked to degrade the flow. */
    public int strategyDegrade;
    public boolean whiteUser;
    /** The server asks to degrade when the car is not verified. */
    public boolean notVerifyStatusDegrade;
    public boolean errorLogSwitch;
    public boolean fingerprintCameraSwitch;
    /** "0" turns the guide page, the voice prompts and the flashlight on. */
    public String guidePageSwitch;
    public String voicebroadcastSwitch;
    public String flashlightSwitch;
    public boolean albumUploadSwitch;
    public GuideResponseResult.ViewColor viewColor;
    public ModelParam modelParam;
    public UploadExample uploadExample;
    public DidiSecFingerprintCamera didiSecFingerprintCamera;

    /** Thresholds of the car detection model. carAlgTimeout in seconds. */
    public static class ModelParam implements Serializable {
        public float carBadFrameRatio;
        public int carAlgTimeout;
        public float blurThreshold;
        public float lightness;
        public float carThreshold;
        public float plateThreshold;
    }

    /** Example pictures of the album upload guide. */
    public static class UploadExample implements Serializable {
        public String correctUrl;
        public String incompleteUrl;
        public String coverUrl;
        public String indistinctUrl;
    }

    /** The white balance sweep of the camera fingerprint: two steps. */
    public static class DidiSecFingerprintCamera implements Serializable {
        public CameraItem item1;
        public CameraItem item2;
    }

    public static class CameraItem implements Serializable {
        public String temperature;
        /** Milliseconds. */
        public int time;
    }
}

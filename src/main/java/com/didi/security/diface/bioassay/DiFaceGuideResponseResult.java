package com.didi.security.diface.bioassay;

import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;

import java.io.Serializable;

/**
 * The init answer of the face liveness check: the liveness plan, the capture / colour / steadiness
 * settings, the face-quality thresholds and the page texts. JSON keys are the field names.
 */
public class DiFaceGuideResponseResult extends BaseInnerResult implements Serializable {
    /** GIF URLs for the liveness actions; an empty URL falls back to the local asset. */
    public GifResource resources;

    public int alivePlan;
    public int featureNumbers;
    public String oneStopModel;
    /** "1" turns on the barrier-free (accessibility) pages. */
    public String isBarrierFree;
    /** "1" records a video of the check. */
    public String videoCapture;
    public int isFaceQualityConfig;
    /** 1 selects the new face-quality plan. */
    public int newPlan;
    public String wireframeUrl;
    public String user_name;
    public boolean show_guide_page;
    public int fallbackSeconds;
    public int qualityMirrorDetectMax;
    public String getFileType;
    public GuideResponseResult.ViewColor viewColor;
    public CaptureInfo captureInfo;
    public ColorInfo colorInfo;
    public Steady steady;
    public PlanContent plan_content;
    public WarnInfo warnInfo;
    public Extra extra;
    public CustomizedInfo customizedInfo;
    public ModelParam didiAliveParam;

    public FaceQuality incompleteFace;
    public FaceQuality minRatioFace;
    public FaceQuality maxRatioFace;
    public FaceQuality centerRatioFace;
    public FaceQuality multipleFaces;
    public FaceQuality pitch;
    public FaceQuality yaw;
    public FaceQuality occlusion;
    public FaceQuality illumination;
    public FaceQuality sharpness;
    public FaceQuality qualityComparisonScore;

    public boolean isNewPlan() {
        return newPlan == 1;
    }

    public WarnInfo getWarnInfo() {
        if (warnInfo == null) {
            warnInfo = new WarnInfo();
        }
        return warnInfo;
    }

    public Extra getExtra() {
        return extra;
    }

    public CustomizedInfo getCustomizedInfo() {
        if (customizedInfo == null) {
            customizedInfo = new CustomizedInfo();
        }
        return customizedInfo;
    }

    public ModelParam getDidiAliveParam() {
        if (didiAliveParam == null) {
            didiAliveParam = new ModelParam();
        }
        return didiAliveParam;
    }

    public static class GifResource implements Serializable {
        public String nod;
        public String shakeHead;
        public String openMouth;
        public String blink;
    }

    public static class CaptureInfo implements Serializable {
        public int bpp;
        public int fps;
        public String isRealTimeUpload;
        public int maxTime;
    }

    /** Colourful liveness settings; the numbers come as strings and are parsed by the detect strategy. */
    public static class ColorInfo implements Serializable {
        public String colorMax;
        public String colorMin;
        public String colorYaw;
        public String colorPitch;
        public String colorErrorCount;
        public String isAddLightSensor;
        public String colorWaitCount;
        public String wireframeUrl;
        public int[] colorErrorTypeArray;
    }

    public static class Steady implements Serializable {
        public String isNeedOffset;
        public float maxRatios;
        public float minRatios;
        public float satisfyRatios;
        public float offsety;
        public String isUpload;
        public int retryTimes = -1;
        public long timeLimit;
        public String isFaceKeyPointsInterval;
        public String isFaceKeyBufferInterval;
        public String faceBehaviorDataMaxLength;
        public String isFaceBehaviorData;
        public String isFaceKeyPointsData;
        public String isFaceActionData;
        public String isFaceBufferData;
    }

    public static class PlanContent implements Serializable {
        public int[] face_plus_action;
    }

    public static class WarnInfo implements Serializable {
        public String guidePageTxt;
        public String livingPageTxt;
    }

    /** Encrypted colour sequence: value1 is the cipher text, value2 + value3 the IV. */
    public static class Extra implements Serializable {
        public String value1;
        public String value2;
        public String value3;
        public String value4;
    }

    public static class CustomizedInfo implements Serializable {
        public int mirrorLongest;
        public int mirrorShortest;
        public float qualityThreshold;
    }

    /** One face-quality check: its threshold, the frames it needs and, for multiple faces, whether it is on. */
    public static class FaceQuality implements Serializable {
        public float threshold;
        public int frames;
        public int effect;
    }

    public static class ModelParam implements Serializable {
        public Alive alive;
        public Quality quality;

        public Alive getAlive() {
            if (alive == null) {
                alive = new Alive();
            }
            return alive;
        }

        public Quality getQuality() {
            if (quality == null) {
                quality = new Quality();
            }
            return quality;
        }
    }

    public static class Alive implements Serializable {
        public int time4AntiAttack;
        public int picNum4AntiAttack;
        public float minFaceQuality4AntiAttack;

        public int getTime4AntiAttack() {
            return time4AntiAttack;
        }

        public int getPicNum4AntiAttack() {
            return picNum4AntiAttack;
        }

        public float getMinFaceQuality4AntiAttack() {
            return minFaceQuality4AntiAttack;
        }
    }

    public static class Quality implements Serializable {
        public float minFaceQuality;

        public float getMinFaceQuality() {
            return minFaceQuality;
        }
    }
}

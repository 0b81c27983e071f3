/*
 * Holds the configuration and callback types for face liveness detection: a Builder gathers
 * settings and a listener, and create() returns a DetectHelper that keeps only the listener.
 * GuideExtra and GuideColorInfo are plain field holders handed to the builder, and
 * IBioassayListener lists the events a caller can receive. Every query method here returns null or
 * an empty array, and every action method has an empty body, so callers must accept those results.
 */
package com.didi.security.diface.bioassay;

import androidx.lifecycle.LifecycleObserver;

import com.didi.security.diface.behavior.BehaviorTraceData;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.DiFaceResultBean;
import com.didi.security.diface.bioassay.DiFaceGuideResponseResult.FaceQuality;

import java.util.List;

/**
 * Stand-in for the face engine's liveness helper: it takes the settings and the listener but
 * detects nothing (the face engine is not part of this build), so no listener call is ever made.
 */
public class DetectHelper implements LifecycleObserver {
    /**
     * Copied from the builder once, at construction. It is null when setBioassayListener was never
     * called, and later changes to the builder do not reach it.
     */
    public final IBioassayListener listener;

    public DetectHelper(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * The frame, its size and the extra data are accepted, and the body does nothing with them.
     */
    public void handleDetectResult(DiFaceResultBean result, byte[] data, int width, int height, DetectResultBean.Extra extra) {
    }

    public void setVideoEncoding(boolean encoding) {
    }

    /**
     * Returns null, so any caller that uses the trace must check for it.
     */
    public BehaviorTraceData packageBehaviorTraceData() {
        return null;
    }

    /**
     * Returns a fresh zero-length array rather than null, so callers can read its length without a
     * null check.
     */
    public int[] getErrCount() {
        return new int[0];
    }

    /**
     * Returns null, so no best picture is ever available from here.
     */
    public PicWithScore getBestPic() {
        return null;
    }

    public void reset() {
    }

    /** Colours of the colourful liveness, parsed by DiFaceDetectStrategy from the guide response. */
    public static class GuideExtra {
        public String[] formatColorArray;
        /**
         * Starts as an empty array, so it is not null unless a caller assigns null.
         * formatColorArray has no default and stays null until it is set.
         */
        public int[] colorValueArray = new int[0];
        public int colorsCount;
        public int singleColorsRequireCount;
    }

    /** Colourful liveness thresholds, parsed by DiFaceDetectStrategy from the guide response. */
    public static class GuideColorInfo {
        public float colorMin;
        public float colorMax;
        public float colorYaw;
        public float colorPitch;
        public int colorErrorCount;
        public int isAddLightSensor;
        public int colorWaitCount;
        /**
         * Like colorErrorTypeArray, this has no default and is null until it is assigned. The
         * numeric fields start at zero.
         */
        public String wireframeUrl;
        public int[] colorErrorTypeArray;
    }

    public static class Builder {
        /**
         * Fixed at construction, but create() never reads it, so the strategy does not reach the
         * built helper.
         */
        public final DiFaceDetectStrategy strategy;
        public IBioassayListener listener;

        public Builder(DiFaceDetectStrategy strategy) {
            this.strategy = strategy;
        }

        /**
         * This setter and each one after it, through setSharpness, returns the same builder
         * without storing its argument. Chained calls still work, but the value has no effect.
         */
        public Builder setAlivePlan(int alivePlan) { return this; }
        public Builder setDetectAction(int[] actions) { return this; }
        public Builder setDetectTimeMax(int max) { return this; }
        public Builder setDetectTimeMin(int min) { return this; }
        public Builder setQualityThreshold(float threshold) { return this; }
        public Builder setGuideExtra(GuideExtra guideExtra) { return this; }
        public Builder setGuideColorInfo(GuideColorInfo guideColorInfo) { return this; }
        public Builder setFaceErrorCountMax(int max) { return this; }
        public Builder setDetectTime(int time) { return this; }
        public Builder setFrameSkip(int frameSkip) { return this; }
        public Builder setFps(int fps) { return this; }
        public Builder setActionPicCount(int count) { return this; }
        public Builder setBestPicQualityThreshold(float threshold) { return this; }
        public Builder setAttackPicQualityThreshold(float threshold) { return this; }
        public Builder setDownTime(int seconds) { return this; }
        public Builder setFeatureCount(int count) { return this; }
        public Builder setNewPlan(boolean newPlan) { return this; }
        public Builder setQualityMirrorDetectMax(int max) { return this; }
        public Builder setFallbackSeconds(int seconds) { return this; }
        public Builder setMultipleFaces(FaceQuality quality) { return this; }
        public Builder setPitch(FaceQuality quality) { return this; }
        public Builder setYaw(FaceQuality quality) { return this; }
        public Builder setOcclusion(FaceQuality quality) { return this; }
        public Builder setIllumination(FaceQuality quality) { return this; }
        public Builder setSharpness(FaceQuality quality) { return this; }

        /**
         * This is the only setter whose value is kept, and create() passes it on to the helper.
         */
        public Builder setBioassayListener(IBioassayListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new helper that holds the listener set at that moment.
         */
        public DetectHelper create() {
            return new DetectHelper(this);
        }
    }

    /**
     * Callback contract a caller implements to receive liveness progress, tips, errors, and the
     * final success or failure with its pictures and features.
     */
    public interface IBioassayListener {
        void onDetectFace();
        void onFaceError(int errorCode);
        void onRandomException(int errorCode);
        void onFaceQualityError(int errorCode);
        void onFeatures(List<float[]> features);
        void onProcess(int process);
        void onSuccess(int code, List<PicWithScore> bestPics, List<PicWithScore> normalPics, List<PicWithScore> badCasePics, PicWithScore bestScore, List<float[]> features);
        void onFailed(int code, String msg);
        void onActionChange(int type, int index, int eventId, int eventCount);
        void onActionTip(int actTipType);
        void onActionTimeout();
        void onDownTime(int time);
        void onBackgroundChange(int bgAlphaLvl, int bgIndex);
        void onColorfulStart();
        void onNewPlanColorfulTip(int tipCode);
        void onColorfulTip(int tipCode);
        void onColorfulError(int errorCode);
        void onColorfulDetectFace();
        void onNewPlanFaceError(int errorCode);
        void onColorfulReset();
        void onNewPlanFaceReset();
        void onMirrorSuccess();
    }
}

/*
 * Immutable set of tuning values and the event callback for a face detection run, assembled
 * through the nested Builder. The Builder starts from defaults, and its setters overwrite single
 * values and return the builder for chaining. build copies every field into a new config whose
 * getters only read them. The Callback interface defines the events a detection session emits,
 * with Picture carrying one captured frame and its measurements. ISuccessCallback lets the
 * receiver of a restart or distance event signal that work may continue.
 */
package com.didi.sec.algo;

import android.content.Context;
import android.graphics.RectF;

import java.util.Queue;

public class AlphaCarFaceConfig {

    public interface Callback {
        /**
         * Fields are public and mutable; faceRect and bodyRect start as empty rectangles, so they
         * are non-null when a Picture is created.
         */
        class Picture {
            public int width;
            public int height;
            public byte[] data;
            public RectF faceRect = new RectF();
            public RectF bodyRect = new RectF();
            public float brightness;
            public float sharpness;
            public float yaw;
            public float pitch;
            public float roll;
            public float score;
            public float confidence;
            public float distance;
            /**
             * Set once from the wall clock when the Picture object is constructed, not when its
             * fields are filled.
             */
            public final long timestamp = System.currentTimeMillis();
        }

        void onPicture(Picture picture);

        void onPictures(Picture picture, Queue<Picture> queue);

        void onFrame(int result);

        void onCounts(int allCount, int validCount);

        /**
         * Calling onSuccess on the passed callback resumes the session; in CallbackWrapper it
         * restarts the detector.
         */
        void onRestartRequest(ISuccessCallback callback);

        /**
         * As with onRestartRequest, the detector stays stopped until the receiver calls onSuccess
         * on the passed callback.
         */
        void onDistanceCheck(float distance, ISuccessCallback callback);

        void onDetectResult(long timestamp, int result, RectF faceRect, RectF bodyRect, float brightness, float sharpness, float yaw, float pitch, float roll, float score, float confidence, float distance);

        void onReset();
    }

    public interface ISuccessCallback {
        void onSuccess();
    }

    private final float minDistance;
    private final float maxDistance;
    private final float ratio;
    private final float confidenceThreshold;
    private final float ratioThreshold;
    private final float scale;
    private final float blinkRatio;
    private final float nodRatio;
    private final float scoreBias;
    private final float initialScore;
    private final int frameInterval;
    private final int retryCount;
    private final Callback callback;
    private final Context context;
    private final int captureDuration;
    private final int flags;
    private final int sampleCount;
    private final int maxFaces;
    private final int detectLimit;

    /**
     * Copies each Builder field once, so later setter calls on the same builder do not change this
     * config.
     */
    private AlphaCarFaceConfig(Builder builder) {
        maxDistance = builder.maxDistance;
        scale = builder.scale;
        minDistance = builder.minDistance;
        ratio = builder.ratio;
        confidenceThreshold = builder.confidenceThreshold;
        ratioThreshold = builder.ratioThreshold;
        frameInterval = builder.frameInterval;
        callback = builder.callback;
        retryCount = builder.retryCount;
        context = builder.context;
        captureDuration = builder.captureDuration;
        flags = builder.flags;
        sampleCount = builder.sampleCount;
        blinkRatio = builder.blinkRatio;
        maxFaces = builder.maxFaces;
        nodRatio = builder.nodRatio;
        detectLimit = builder.detectLimit;
        scoreBias = builder.scoreBias;
        initialScore = builder.initialScore;
    }

    public final float getMaxDistance() {
        return maxDistance;
    }

    public final float getScale() {
        return scale;
    }

    public final float getMinDistance() {
        return minDistance;
    }

    public final float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public final float getRatioThreshold() {
        return ratioThreshold;
    }

    public final float getRatio() {
        return ratio;
    }

    public final Callback getCallback() {
        return callback;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getFlags() {
        return flags;
    }

    public final Context getContext() {
        return context;
    }

    public final int getCaptureDuration() {
        return captureDuration;
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    public final int getFrameInterval() {
        return frameInterval;
    }

    public final float getBlinkRatio() {
        return blinkRatio;
    }

    public final int getMaxFaces() {
        return maxFaces;
    }

    public final float getNodRatio() {
        return nodRatio;
    }

    public final int getDetectLimit() {
        return detectLimit;
    }

    public final float getScoreBias() {
        return scoreBias;
    }

    public final float getInitialScore() {
        return initialScore;
    }

    public static final class Builder {
        /**
         * Starts at Float.MAX_VALUE, and no setter here changes maxDistance; scale, minDistance
         * and ratio start at 0 until they are set.
         */
        private float maxDistance = Float.MAX_VALUE;
        private float scale;
        private float minDistance;
        private float ratio;
        private float confidenceThreshold = 0.3F;
        private float ratioThreshold = 0.3F;
        private float blinkRatio = 0.5F;
        private float nodRatio = 0.5F;
        /**
         * Defaults to one third; CallbackWrapper compares the valid-frame share against it, and no
         * setter here changes scoreBias.
         */
        private float scoreBias = 1.0f / 3;
        /**
         * Unlike the other fields, initialScore is public and can be assigned on the builder
         * directly; it has no setter.
         */
        public float initialScore = 1 / 2.0f;
        /**
         * Milliseconds CallbackWrapper waits after a reset before restarting the detector; no
         * setter here changes frameInterval, and maxFaces likewise keeps its default of 2.
         */
        private int frameInterval = 1000;
        private int retryCount = 3;
        private Callback callback;
        private Context context;
        private int captureDuration = 3000;
        private int flags = 0;
        /**
         * CallbackWrapper forwards onFrame once every sampleCount frames, so the default 3 means
         * one forwarded frame in three.
         */
        private int sampleCount = 3;
        private int maxFaces = 2;
        /**
         * With the default 3, CallbackWrapper.exceedsMissLimit first returns true on the fourth
         * miss since the last frame.
         */
        private int detectLimit = 3;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stores its argument in scale; maxDistance is not touched by this setter.
         */
        public final Builder setScale(float maxDistance) {
            this.scale = maxDistance;
            return this;
        }

        public final Builder setMinDistance(float distance) {
            this.minDistance = distance;
            return this;
        }

        public final Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        /**
         * Keeps the value only when Float.compare ranks it above zero, so 0, -0.0 and negatives
         * leave the previous value, 0.3 by default.
         */
        public final Builder setConfidenceThreshold(float confidenceThreshold) {
            if(Float.compare(confidenceThreshold, 0.f) == 1) {
                this.confidenceThreshold = confidenceThreshold;
            }
            return this;
        }

        /**
         * Same rule as setConfidenceThreshold: non-positive values are ignored.
         */
        public final Builder setRatioThreshold(float ratioThreshold) {
            if(Float.compare(ratioThreshold, 0.f) == 1) {
                this.ratioThreshold = ratioThreshold;
            }
            return this;
        }

        public final Builder setCaptureDuration(int duration) {
            this.captureDuration = duration;
            return this;
        }

        public final Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public final Builder setSampleCount(int sampleCount) {
            this.sampleCount = sampleCount;
            return this;
        }

        public final Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public final Builder setRetryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public final Builder setBlinkRatio(float blinkRatio) {
            this.blinkRatio = blinkRatio;
            return this;
        }

        public final Builder setNodRatio(float nodRatio) {
            this.nodRatio = nodRatio;
            return this;
        }

        public final Builder setDetectLimit(int detectLimit) {
            this.detectLimit = detectLimit;
            return this;
        }

        /**
         * Copies values as they stand; callback stays null unless setCallback was called, and
         * CallbackWrapper checks it for null before each forward.
         */
        public final AlphaCarFaceConfig build() {
            return new AlphaCarFaceConfig(this);
        }
    }

}

/*
 * Carries one set of liveness-check settings built through the nested Builder. Callers chain its
 * setters, each of which writes one Builder field and returns the same Builder, then call build(),
 * whose private constructor copies all Builder fields into matching final fields. Any field never
 * set keeps the Builder's default. The config exposes values only through getters, so its fields
 * cannot be reassigned, but the actions array and the callback object are shared by reference with
 * whoever supplied them.
 */
package com.didichuxing.sdk.alphaface.core.liveness;

/**
 * @description: 活体检测配置类
 */
public class LivenessConfig {
    private final long sampleIntervalMs;
    private final int durationMs;
    private final int actionCount;
    /**
     * No Builder setter writes retryCount or timeoutMs, so every config built here holds 3 and
     * 1000 for them.
     */
    private final int retryCount;
    private final double yawThreshold;
    private final double pitchThreshold;
    /**
     * Nothing in this class lets mode end up other than 1, since the Builder starts it at 1 and
     * resetMode writes 1 again.
     */
    private final int mode;
    private final int timeoutMs;
    /**
     * Null when the Builder's setCallback was never called or was given null; nothing here checks
     * it.
     */
    private final ILivenessCallback callback;
    /**
     * Holds the very array passed to setActions, or the Builder's default array, so later writes
     * into that array by its owner show up through getActions.
     */
    private final int[] actions;
    private final int maxTimeMs;
    private final int stepDelayMs;
    private final boolean enableSound;
    private final int intervalMs;
    private final float blinkThreshold;
    private final float mouthThreshold;
    private final float faceScoreThreshold;
    private final float brightnessThreshold;
    private final float sharpnessThreshold;
    private final float occlusionThreshold;
    private final float yawAngle;
    private final float rollAngle;
    private final int flags;
    /**
     * Private, so instances come only from Builder.build(); values are read at that moment, so
     * changing the Builder afterwards leaves built configs as they were, apart from the contents
     * of a shared actions array.
     */
    private LivenessConfig(Builder builder) {
        this.sampleIntervalMs = builder.sampleIntervalMs;
        this.durationMs = builder.durationMs;
        this.actionCount = builder.actionCount;
        this.retryCount = builder.retryCount;
        this.yawThreshold = builder.yawThreshold;
        this.pitchThreshold = builder.pitchThreshold;
        this.mode = builder.mode;
        this.timeoutMs = builder.timeoutMs;
        this.callback = builder.callback;
        this.actions = builder.actions;
        this.maxTimeMs = builder.maxTimeMs;
        this.stepDelayMs = builder.stepDelayMs;
        this.enableSound = builder.enableSound;
        this.intervalMs = builder.intervalMs;
        this.blinkThreshold = builder.blinkThreshold;
        this.mouthThreshold = builder.mouthThreshold;
        this.faceScoreThreshold = builder.faceScoreThreshold;
        this.brightnessThreshold = builder.brightnessThreshold;
        this.sharpnessThreshold = builder.sharpnessThreshold;
        this.occlusionThreshold = builder.occlusionThreshold;
        this.yawAngle = builder.yawAngle;
        this.rollAngle = builder.rollAngle;
        this.flags = builder.flags;
    }

    public final long getSampleIntervalMs() { return (this.sampleIntervalMs); }
    public final int getDurationMs() { return (this.durationMs); }
    public final int getActionCount() { return (this.actionCount); }
    public final int getRetryCount() { return (this.retryCount); }
    public final double getYawThreshold() { return (this.yawThreshold); }
    public final double getPitchThreshold() { return (this.pitchThreshold); }
    public final int getMode() { return (this.mode); }
    public final int getTimeoutMs() { return (this.timeoutMs); }
    public final ILivenessCallback getCallback() { return (this.callback); }
    /**
     * Returns the stored array itself, not a copy, so a caller writing into it changes what every
     * later reader of this config sees.
     */
    public final int[] getActions() { return (this.actions); }
    public final int getMaxTimeMs() { return (this.maxTimeMs); }
    public final int getStepDelayMs() { return (this.stepDelayMs); }
    public final boolean isEnableSound() { return (this.enableSound); }
    public final int getIntervalMs() { return (this.intervalMs); }
    public final float getBlinkThreshold() { return (this.blinkThreshold); }
    public final float getMouthThreshold() { return (this.mouthThreshold); }
    public final float getFaceScoreThreshold() { return (this.faceScoreThreshold); }
    public final float getBrightnessThreshold() { return (this.brightnessThreshold); }
    public final float getSharpnessThreshold() { return (this.sharpnessThreshold); }
    public final float getOcclusionThreshold() { return (this.occlusionThreshold); }
    public final float getYawAngle() { return (this.yawAngle); }
    public final float getRollAngle() { return (this.rollAngle); }
    public final int getFlags() { return (this.flags); }

    /**
     * Mutable and reusable: each build() snapshots the current field values, so one Builder can
     * produce several configs that differ between calls.
     */
    public static final class Builder {
        private long sampleIntervalMs = 75;
        private int durationMs = 1000;
        private int actionCount = 5;
        private int retryCount = 3;
        /**
         * yawThreshold and pitchThreshold have no initializer, so they stay at 0.0 unless their
         * setters are called.
         */
        private double yawThreshold;
        private double pitchThreshold;
        private int mode = 1;
        private int timeoutMs = 1000;
        private ILivenessCallback callback;
        /**
         * Each new Builder makes its own one-element default array, so configs from different
         * Builders never share this default, while configs from one Builder do.
         */
        private int[] actions = new int[] {3};
        private int maxTimeMs = 10000;
        private int stepDelayMs = 1000;
        private boolean enableSound = true;
        private int intervalMs = 500;
        private float blinkThreshold = 0.3f;
        private float mouthThreshold = 0.3f;
        private float faceScoreThreshold = 0.6f;
        private float brightnessThreshold = 0.78f;
        private float sharpnessThreshold = 0.1f;
        private float occlusionThreshold = 0.3f;
        private float yawAngle = 0.8f;
        private float rollAngle = 0.8f;
        private int flags = 0;

        /**
         * Stored as given, with no bits checked or combined, so a later call replaces earlier
         * flags rather than adding to them.
         */
        public final Builder setFlags(int flags) {
            this.flags = flags;
            return (this);
        }

        // The interval is fixed at 75; the argument is ignored.
        public final Builder setSampleIntervalMs(long sampleInterval) {
            this.sampleIntervalMs = 75;
            return (this);
        }

        public final Builder setDurationMs(int durationMs) {
            this.durationMs = durationMs;
            return (this);
        }

        public final Builder setActionCount(int actionCount) {
            this.actionCount = actionCount;
            return (this);
        }

        public final Builder setYawThreshold(double yawThreshold) {
            this.yawThreshold = yawThreshold;
            return (this);
        }

        // Always resets the mode to 1; the argument is ignored.
        public final Builder resetMode(int resetFlag) {
            // Because mode starts at 1 and this is its only writer, calling this method never
            // changes a Builder's state.
            this.mode = 1;
            return (this);
        }

        public final Builder setPitchThreshold(double pitchThreshold) {
            this.pitchThreshold = pitchThreshold;
            return (this);
        }

        public final Builder setCallback(ILivenessCallback callback) {
            this.callback = callback;
            return (this);
        }

        /**
         * Keeps the reference without checking it, so null or an empty array passes straight
         * through to the built config.
         */
        public final Builder setActions(int[] actions) {
            this.actions = actions;
            return (this);
        }

        public final Builder setMaxTimeMs(int maxTimeMs) {
            this.maxTimeMs = maxTimeMs;
            return (this);
        }

        public final Builder setStepDelayMs(int stepDelayMs) {
            this.stepDelayMs = stepDelayMs;
            return (this);
        }

        public final Builder setEnableSound(boolean enableSound) {
            this.enableSound = enableSound;
            return (this);
        }

        public final Builder setIntervalMs(int intervalMs) {
            this.intervalMs = intervalMs;
            return (this);
        }

        public final Builder setBlinkThreshold(float blinkThreshold) {
            this.blinkThreshold = blinkThreshold;
            return (this);
        }

        public final Builder setMouthThreshold(float mouthThreshold) {
            this.mouthThreshold = mouthThreshold;
            return (this);
        }

        public final Builder setFaceScoreThreshold(float faceScoreThreshold) {
            this.faceScoreThreshold = faceScoreThreshold;
            return (this);
        }

        public final Builder setBrightnessThreshold(float brightnessThreshold) {
            this.brightnessThreshold = brightnessThreshold;
            return (this);
        }

        public final Builder setSharpnessThreshold(float sharpnessThreshold) {
            this.sharpnessThreshold = sharpnessThreshold;
            return (this);
        }

        public final Builder setOcclusionThreshold(float occlusionThreshold) {
            this.occlusionThreshold = occlusionThreshold;
            return (this);
        }

        public final Builder setYawAngle(float yawAngle) {
            this.yawAngle = yawAngle;
            return (this);
        }

        public final Builder setRollAngle(float rollAngle) {
            this.rollAngle = rollAngle;
            return (this);
        }

        /**
         * Every call returns a new config; two calls with no setter call in between give configs
         * with equal values that share one actions array and one callback.
         */
        public final LivenessConfig build() {
            return (new LivenessConfig(this));
        }
    }
}

/*
 * Holds face-detection timing and frame settings that a nested Builder fills through chained
 * setters and checks in create(). The Builder creates one config instance on construction, and the
 * timing, fps and frame-skip setters write straight into it and return the same Builder. create()
 * applies the range rules and hands back that same instance, so the Builder and the returned
 * config share state.
 */
package com.didi.security.diface;

/**
 * diface 配置类
 *
 */
public class DiFaceConfig {

    /**
     * Milliseconds, widened from the int passed to setDetectTime; create() rejects anything under
     * 1000.
     */
    public long detectTime; // 算法检测时间
    public float detectTimeMin;
    public float detectTimeMax;
    public int fps;
    public int frameSkip;

    public static class Builder {
        /**
         * Public and final, so callers can read or adjust the config in progress before create()
         * runs.
         */
        public final DiFaceConfig config;

        public Builder() {
            config = new DiFaceConfig();
        }

        public Builder setDetectTime(int ms) {
            config.detectTime = ms;
            return this;
        }

        public Builder setDetectTimeMax(float time) {
            config.detectTimeMax = time;
            return this;
        }

        public Builder setDetectTimeMin(float time) {
            config.detectTimeMin = time;
            return this;
        }

        public Builder setFps(int fps) {
            config.fps = fps;
            return this;
        }

        public Builder setFrameSkip(int frameSkip) {
            config.frameSkip = frameSkip;
            return this;
        }

        public Builder setFaceQualityErrorMaxTimes(int faceQualityErrorMaxTimes) {
            return this;
        }

        public Builder setFaceQualityErrorDelay(int faceQualityErrorDelay) {
            return this;
        }

        public Builder setActionPicCount(int actionPicCount) {
            return this;
        }

        public Builder setQualityThreshold(float qualityThreshold) {
            return this;
        }

        public Builder setAttackPicQualityThreshold(double attackPictureQualityThreshold) {
            return this;
        }

        public Builder setBestPicQualityThreshold(double bestPicQualityThreshold) {
            return this;
        }

        public Builder setFaceErrorCountMax(
                int faceErrorCountMax) {
            return this;
        }

        public Builder setWaterType(int waterType) {
            return this;
        }

        public Builder setLandscape(boolean isLandscape) {
            return this;
        }

        public DiFaceConfig create() {
            // Checks run in order and stop at the first failure, e.g. detectTime 800 with fps 0
            // reports the detect-time error, not the fps one.
            if (config.detectTime < 1000) {
                throw new RuntimeException("detect time less than 1000ms");
            }
            if (config.fps <= 0) {
                throw new RuntimeException("fps is 0 or less than 0");
            }
            // Only the upper bound is tested here, so a frameSkip of 0 or below passes.
            if (config.frameSkip > config.fps) {
                throw new RuntimeException("frameSkip is larger than fps");
            }
            int fps = config.fps / Math.max(config.frameSkip, 1); // 实际算法检测的帧数
            float maxTime = config.detectTimeMax * fps; // 算法最大检测次数
            float minTime = config.detectTimeMin * fps;

            // The Builder's own instance is returned rather than a copy, so later setter calls on
            // this Builder change the returned config too.
            return config;
        }
    }
}

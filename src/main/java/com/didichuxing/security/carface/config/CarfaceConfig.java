package com.didichuxing.security.carface.config;

/**
 * Thresholds of the car face detection. The server-sent ones come in through the Builder; the rest
 * keep their defaults.
 */
public class CarfaceConfig {
    private float blurScore;
    private float minCarRatio;
    private float maxCarRatio;
    /** "车头", "车尾" or "是否为车": the side of the car to shoot. */
    private String position;
    private boolean whiteUser;
    /** Frames darker than this are too dark. */
    private float dark;
    /** Frames brighter than this are too bright. */
    private float bright = 230f;
    private float carThreshold;
    private float carPlateThreshold;
    /** A car counts as present above this score. */
    private float carExistThreshold = 0.5f;
    /** How many good frames in a row trigger the capture. */
    private int successTriggerNum = 3;
    /** A recording with at least this share of bad frames is uploaded as bad. */
    private float badFrameRate = 0.7f;
    private boolean enableNewDetect;

    public float getBlurScore() {
        return blurScore;
    }

    public float getMinCarRatio() {
        return minCarRatio;
    }

    public float getMaxCarRatio() {
        return maxCarRatio;
    }

    public String getPosition() {
        return position;
    }

    public boolean isWhiteUser() {
        return whiteUser;
    }

    public float getDark() {
        return dark;
    }

    public float getBright() {
        return bright;
    }

    public float getCarThreshold() {
        return carThreshold;
    }

    public float getCarPlateThreshold() {
        return carPlateThreshold;
    }

    public float getCarExistThreshold() {
        return carExistThreshold;
    }

    public int getSuccessTriggerNum() {
        return successTriggerNum;
    }

    public float getBadFrameRate() {
        return badFrameRate;
    }

    public boolean getEnableNewDetect() {
        return enableNewDetect;
    }

    public static class Builder {
        private final CarfaceConfig config = new CarfaceConfig();

        public Builder setBlurScore(float blurScore) {
            config.blurScore = blurScore;
            return this;
        }

        public Builder setMinCarRatio(float minCarRatio) {
            config.minCarRatio = minCarRatio;
            return this;
        }

        public Builder setMaxCarRatio(float maxCarRatio) {
            config.maxCarRatio = maxCarRatio;
            return this;
        }

        public Builder setPosition(String position) {
            config.position = position;
            return this;
        }

        public Builder setWhiteUser(boolean whiteUser) {
            config.whiteUser = whiteUser;
            return this;
        }

        public Builder setDark(float dark) {
            config.dark = dark;
            return this;
        }

        public Builder setCarThreshold(float carThreshold) {
            config.carThreshold = carThreshold;
            return this;
        }

        public Builder setCarPlateThreshold(float carPlateThreshold) {
            config.carPlateThreshold = carPlateThreshold;
            return this;
        }

        public Builder setEnableNewDetect(boolean enableNewDetect) {
            config.enableNewDetect = enableNewDetect;
            return this;
        }

        public CarfaceConfig builder() {
            return config;
        }
    }
}

/*
 * An immutable snapshot of what to show for one traffic light: its color, direction, countdown
 * seconds, distance, flags, position, resource path and index. Callers fill the mutable Builder
 * through chained setters and then call build, whose constructor copies each Builder field into a
 * final field. Changing the Builder afterwards does not affect objects it has already built. Any
 * field that was never set keeps its Java default of 0, false or null.
 */
package com.didi.hawiinav.light.model;

import com.didi.map.outer.model.LatLng;

public class TrafficLightData {

    public final int light;
    public final int direction;
    public final int seconds;
    public final int distanceOfVehicleToTarget;
    public final boolean showCountDown;
    public final boolean turnToGreen;
    public final boolean baseVersion;
    public final LatLng targetPos;
    public final String resPath;
    public final boolean needUpdate;
    public final int lightIdx; // 灯序号
    public final int lightShrink;
    public final int specialType;

    /**
     * The fields are public, so they can also be assigned directly before build; each setter
     * returns this so calls can be chained.
     */
    public static class Builder {
        public int light;
        public int direction;
        public int seconds;
        public int distanceOfVehicleToTarget;
        public boolean showCountDown;
        public boolean turnToGreen;
        public boolean baseVersion;
        public LatLng targetPos;
        public String resPath;
        public boolean needUpdate;
        public int specialType;
        public int lightIdx;
        public int lightShrink;

        public Builder() {
        }

        /**
         * Writes the light field, which getLight reads back.
         */
        public Builder setLightColor(int light) {
            this.light = light;
            return this;
        }

        public Builder setLightDirection(int direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Stored in seconds and read back through getSeconds.
         */
        public Builder setCountdownTime(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder setDistanceOfVehicleToTarget(int distanceOfVehicleToTarget) {
            this.distanceOfVehicleToTarget = distanceOfVehicleToTarget;
            return this;
        }

        /**
         * 是否展示倒计时
         */
        public Builder setShowCountDown(boolean show) {
            this.showCountDown = show;
            return this;
        }

        /**
         * Writes turnToGreen, which isTurnToGreen reads back.
         */
        public Builder setRedTurnGreen(boolean redTurnGreen) {
            this.turnToGreen = redTurnGreen;
            return this;
        }

        public Builder setBaseVersion(boolean baseVersion) {
            this.baseVersion = baseVersion;
            return this;
        }

        /**
         * Keeps the given LatLng reference, so the built object shares that same object.
         */
        public Builder setTargetPos(LatLng targetPos) {
            this.targetPos = targetPos;
            return this;
        }

        public Builder setResPath(String resPath) {
            this.resPath = resPath;
            return this;
        }

        public Builder setNeedUpdate(boolean needUpdate) {
            this.needUpdate = needUpdate;
            return this;
        }

        public Builder setSpecialType(int specialType) {
            this.specialType = specialType;
            return this;
        }

        public Builder setLightIdx(int lightIdx) {
            this.lightIdx = lightIdx;
            return this;
        }

        /**
         * Stores an int in lightShrink, which the int-returning isLightShrink reads back.
         */
        public Builder setIsLightShrink(int isLightShrink) {
            this.lightShrink = isLightShrink;
            return this;
        }

        public TrafficLightData build() {
            return new TrafficLightData(this);
        }
    }

    /**
     * Copies fields one by one, so a new Builder field needs its own line here or build drops it
     * without any error.
     */
    public TrafficLightData(Builder builder) {
        this.light = builder.light;
        this.direction = builder.direction;
        this.seconds = builder.seconds;
        this.distanceOfVehicleToTarget = builder.distanceOfVehicleToTarget;
        this.showCountDown = builder.showCountDown;
        this.turnToGreen = builder.turnToGreen;
        this.baseVersion = builder.baseVersion;
        this.targetPos = builder.targetPos;
        this.resPath = builder.resPath;
        this.needUpdate = builder.needUpdate;
        this.lightIdx = builder.lightIdx;
        this.lightShrink = builder.lightShrink;
        this.specialType = builder.specialType;
    }

    public int getLight() {
        return light;
    }

    public int getDirection() {
        return direction;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getDistanceOfVehicleToTarget() {
        return distanceOfVehicleToTarget;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public boolean isTurnToGreen() {
        return turnToGreen;
    }

    public boolean isBaseVersion() {
        return baseVersion;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    public String getResPath() {
        return resPath;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public int getSpecialType() {
        return specialType;
    }

    public int getLightIdx() {
        return lightIdx;
    }

    /**
     * Returns an int despite the "is" prefix, holding the value passed to
     * Builder.setIsLightShrink.
     */
    public int isLightShrink() {
        return lightShrink;
    }

}

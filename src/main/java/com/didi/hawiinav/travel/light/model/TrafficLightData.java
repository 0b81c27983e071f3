/*
 * Holds an immutable snapshot of one traffic light's display state: color, direction, countdown
 * seconds, ETA, target position, route id, link pair and resource path. Callers fill the nested
 * mutable Builder and call build(), then read the result through the getters or the public final
 * fields. Each build() copies the builder's current values, so a Builder can be reused, and later
 * setter calls do not change objects already built.
 */
package com.didi.hawiinav.travel.light.model;

import com.didi.map.outer.model.LatLng;

public class TrafficLightData {
    public final int light;
    public final LatLng targetPos;
    public final int direction;
    public final boolean showCountDown;
    public final int seconds;
    public final long routeId;
    public final String linkPair;
    public final String resPath;
    public final int eta;
    public final boolean turnToGreen;
    public final boolean baseVersion;

    /**
     * Copies every builder field once, at call time. Object fields such as targetPos keep the same
     * reference, so the builder and this object share one LatLng.
     */
    public TrafficLightData(Builder builder){
        light = builder.light;
        direction = builder.direction;
        seconds = builder.seconds;
        eta = builder.eta;
        showCountDown = builder.showCountDown;
        turnToGreen = builder.turnToGreen;
        baseVersion = builder.baseVersion;
        targetPos = builder.targetPos;
        resPath = builder.resPath;
        routeId = builder.routeId;
        linkPair = builder.linkPair;
    }

    /**
     * Fields start at Java defaults (0, false, null) and nothing is validated, so any value never
     * set reaches the built object as 0, false or null. Setters return the builder for chaining.
     * Several setter names differ from their fields: setLightColor fills light, setCountdownTime
     * fills seconds and setRedTurnGreen fills turnToGreen.
     */
    public static class Builder {
        public int light;
        public int direction;
        public int seconds;
        public int eta;
        public long routeId;
        public boolean showCountDown;
        public boolean turnToGreen;
        public boolean baseVersion;
        public String resPath;
        public String linkPair;
        public LatLng targetPos;

        public Builder() {}

        public Builder setLightColor(int light){
            this.light = light;
            return this;
        }

        public Builder setLightDirection(int direction){
            this.direction = direction;
            return this;
        }

        public Builder setCountdownTime(int second){
            this.seconds = second;
            return this;
        }

        public Builder setEta(int eta){
            this.eta = eta;
            return this;
        }

        public Builder setShowCountDown(boolean show){
            this.showCountDown = show;
            return this;
        }

        public Builder setRedTurnGreen(boolean turnGreen){
            this.turnToGreen = turnGreen;
            return this;
        }

        public Builder setBaseVersion(boolean baseVersion){
            this.baseVersion = baseVersion;
            return this;
        }

        public Builder setResPath(String resPath){
            this.resPath = resPath;
            return this;
        }

        public Builder setTargetPos(LatLng pos){
            this.targetPos = pos;
            return this;
        }

        public Builder setLinkPair(String link){
            this.linkPair = link;
            return this;
        }

        public Builder setRouteId(long routeId){
            this.routeId = routeId;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a new, independent instance from the values
         * held at that moment.
         */
        public TrafficLightData build(){
            return new TrafficLightData(this);
        }
    }

    public long getRouteId() {
        return routeId;
    }

    public int getLight() {
        return light;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getResPath() {
        return resPath;
    }

    public int getEta() {
        return eta;
    }

    public boolean isTurnToGreen(){
        return turnToGreen;
    }

    public boolean isBaseVersion(){
        return baseVersion;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    public String getLinkPair() {
        return linkPair;
    }
}

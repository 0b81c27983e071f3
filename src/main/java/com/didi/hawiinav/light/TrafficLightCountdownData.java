/*
 * Holds one traffic light's countdown data along a route: the light color in type, the vehicle's
 * distance to the light, the in and out link ids, the light's position and a list of timed phases.
 * getFitPhase picks the phase whose minute window holds a time of day given in seconds, using
 * TrafficLightsPhase.isHitPhase. The nested classes hold int constants for light colors, display
 * events and turn types, each paired with an annotation kept only in source, which has no effect
 * at runtime. Equality uses only type, phaseList and version, so two instances that differ only in
 * distance or position compare equal.
 */
package com.didi.hawiinav.light;

import com.didi.map.outer.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

public class TrafficLightCountdownData {
    public static final String LIGHT_TAG = "RouteTrafficLight";

    /**
     * Values for the intersection direction; the TrafficLightDirection annotation below marks ints
     * meant to take them.
     */
    public static final int TLD_UNKNOWN = 0;
    public static final int TLD_GO_STRAIGHT = 1;
    public static final int TLD_LEFT = 2;
    public static final int TLD_RIGHT = 3;

    public int distanceOfVehicleToTarget;// 距离红绿灯距离

    public int type; // 灯色 TrafficLightColor
    public int naviType;

    /**
     * getFitPhase searches this list in order, so it must be non-null before that call.
     */
    public List<TrafficLightsPhase> phaseList; // 时间段
    public String version; // 版本
    public long inLink;
    public long outLink;
    public LatLng targetPosLatlng;
    public int isLightShrink;

    public int specialType;

    /**
     * 灯色枚举
     */
    public static class TrafficLightColor {
        public static final int UNKNOWN = 0;
        public static final int GREEN = 1;
        public static final int YELLOW = 2;
        public static final int RED = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface TrafficLightColorEnum { }
    }

    /**
     * 显示事件枚举值
     */
    public static class DisplayEvent {
        public static final int NoAction = 0;
        public static final int Show     = 1;
        public static final int Update   = 2;
        public static final int Hide     = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Status { }
    }

    /**
     * 路口方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrafficLightDirection { }

    public static class TrafficLightType {
        public static final int TLT_CONTINUE = 0; // 继续直行
        public static final int TLT_SLIGHT_RIGHT = 1; // 稍向右转弯
        public static final int TLT_TURN_RIGHT = 2; // 右转弯
        public static final int TLT_TURN_HARD_RIGHT = 3; // 向右急转弯
        public static final int TLT_UTURN = 4; // 掉头
        public static final int TLT_TURN_HARD_LEFT = 5; // 向左急转弯
        public static final int TLT_TURN_LEFT = 6; // 左转弯
        public static final int TLT_SLIGHT_LEFT = 7; // 稍向左转弯
        public static final int TLT_NULL = 8; //暂无

        @Retention(RetentionPolicy.SOURCE)
        public @interface TrafficLightSource { }
    }

    public TrafficLightCountdownData() {
    }

    /**
     * 根据当前通行时间返回指定的通行时间段
     */
    public TrafficLightsPhase getFitPhase(int currPassTime) {
        // Returns the first phase in list order whose window holds the time, so when windows
        // overlap the earlier entry wins; no match, including an empty list, gives null.
        for (TrafficLightsPhase phase : this.phaseList) {
            if (phase.isHitPhase(currPassTime)) {
                return phase;
            }
        }
        return null;
    }

    /**
     * 判断当前灯对应的link的信息
     */
    public String getLinkPair() {
        // Joins the two link ids with an underscore, so inLink 12 and outLink 34 give "12_34";
        // toString prints this as lid.
        return inLink + "_" + outLink;
    }

    /**
     * 判断当前版本是否为基线版本
     */
    public boolean isBaseVersion() {
        // This is an exact string match, so a null version or "1.00" does not count as the base
        // version.
        return "1.0".equals(this.version);
    }

    @Override
    public String toString() {
        return "TrafficLightCountdownData{" + "type=" + this.type + ", phase=" + this.phaseList + ", V='" +
                this.version + '\'' + ", dis=" + this.distanceOfVehicleToTarget + ", lid=" + getLinkPair() + ", pos=" + this.targetPosLatlng
                + ", isLightShrink=" + this.isLightShrink + ", specialType=" + this.specialType + '}';
    }

    public static class TrafficLightsPhase {
        public int timeStart;
        public int timeEnd;
        public int cycle;
        public int greenTime;
        public int redTime;
        public int yellowTime;
        public int offset;
        public int influenceLength;

        /**
         * 获取第一阶段，由红黄灯转为绿灯的相对时间
         */
        public int getFirstRedToGreenSeconds() {
            // timeStart is in minutes and offset is in seconds, so timeStart 420 with offset 15
            // gives 25215.
            return this.timeStart * 60 + this.offset;
        }

        public boolean isOverPhaseBySeconds(int timeSeconds) {
            // True outside the closed range [timeStart*60, timeEnd*60], so a time of exactly
            // timeEnd*60 is neither over here nor a hit in isHitPhase.
            return (timeSeconds < this.timeStart * 60) || (timeSeconds > this.timeEnd * 60);
        }

        public boolean isHitPhase(int timeSeconds) {
            // The window in seconds includes its start and excludes its end: with timeStart 420
            // and timeEnd 540, 25200 hits and 32400 does not, so two phases that share a boundary
            // never both match.
            return (this.timeStart * 60) <= timeSeconds && timeSeconds < (this.timeEnd * 60);
        }

        @Override
        public String toString() {
            return "TrafficLightsPhase{" + "start=" + this.timeStart + ", end=" + this.timeEnd + ", cycle=" + this.cycle
                    + ", green=" + this.greenTime + ", red=" + this.redTime + ", yellow=" + this.yellowTime + ", offset="
                    + this.offset + ", L=" + this.influenceLength + '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && getClass() == o.getClass()) {
                TrafficLightsPhase that = (TrafficLightsPhase) o;
                // influenceLength is left out here and also in hashCode, which keeps equals and
                // hashCode consistent.
                return this.timeStart == that.timeStart && this.timeEnd == that.timeEnd
                        && this.cycle == that.cycle && this.greenTime == that.greenTime
                        && this.redTime == that.redTime && this.yellowTime == that.yellowTime
                        && this.offset == that.offset;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(new Object[]{this.timeStart, this.timeEnd, this.cycle, this.greenTime, this.redTime, this.yellowTime, this.offset});
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && this.getClass() == o.getClass()) {
            TrafficLightCountdownData that = (TrafficLightCountdownData) o;
            // List.equals compares phaseList element by element in order, and Objects.equals
            // treats two null lists as equal.
            return this.type == that.type && Objects.equals(this.phaseList, that.phaseList)
                    && Objects.equals(this.version, that.version);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.type, this.phaseList, this.version});
    }
}

/*
 * Bean for one traffic jam cause, with private fields each read and written through its own getter
 * and setter. It holds the cause type, the duration, the jam point position, an update time and a
 * count of waits at traffic lights. Numbers start at zero and targetPos at null until they are
 * set.
 */
package com.didi.map.core.element;

import androidx.annotation.Keep;

import com.didi.map.outer.model.LatLng;

@Keep
public class TrafficJamCauseParam {
    private int causeType;  // 拥堵类型
    private long durationTime;  // 拥堵时间
    private LatLng targetPos;     // 拥堵点位置
    private int jamUpdateTime;

    private long waitTrafficLightCount;


    public int getCauseType() {
        return causeType;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public int getJamUpdateTime() {
        return jamUpdateTime;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    public long getWaitTrafficLightCount() {
        return waitTrafficLightCount;
    }

    public void setCauseType(int causeType) {
        this.causeType = causeType;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setJamUpdateTime(int jamUpdateTime) {
        this.jamUpdateTime = jamUpdateTime;
    }

    public void setTargetPos(LatLng targetPos) {
        this.targetPos = targetPos;
    }

    public void setWaitTrafficLightCount(long waitTrafficLightCount) {
        this.waitTrafficLightCount = waitTrafficLightCount;
    }

    /**
     * Prints values without field names, in the order causeType, durationTime, targetPos,
     * waitTrafficLightCount, and leaves out jamUpdateTime; for example "TrafficJamCauseParam{ 3,
     * 120, null, 2}".
     */
    @Override
    public String toString() {
        return "TrafficJamCauseParam{" +
                " " + causeType +
                ", " + durationTime +
                ", " + targetPos +
                ", " + waitTrafficLightCount +
                '}';
    }
}

/*
 * Java copy of a native intersection event, all read once in the constructor. It holds codes and
 * sub-codes for the current and next entries, their names, road names, an orientation name,
 * auxiliary names and an int left value. It also defines COMBINE_FACILITY_ codes 0 to 4 with
 * CombineFacility for lint checks, though none of the fields here carry that annotation.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IntersectionEvent extends BaseEvent {

    /**
     * The next fields mirror code, codeName and auxiliaryName, and each one is filled from the
     * matching native getter.
     */
    public final int code;
    public final int nextCode;
    public final int nextSubCode;
    public final String auxiliaryName;
    public final String nextCodeName;
    public final String nextAuxiliaryName;

    /**
     * left is an int taken as is from the native event; no unit or range is checked here.
     */
    public final int left;
    public final String nextRoadName;
    public final String currentRoadName;
    public final String codeName;
    public final String orientationName;
    public final int subCode;

    /**
     * 车行路口组合设施：斑马线
     */
    public static final int COMBINE_FACILITY_ZEBRA_CROSSING = 1;
    /**
     * 车行路口组合设施：人行横道线
     */
    public static final int COMBINE_FACILITY_PEDESTRIAN_CROSSING = 2;
    /**
     * 车行路口组合设施：地下通道
     */
    public static final int COMBINE_FACILITY_UNDERGROUND_PASSAGE = 3;
    /**
     * 车行路口组合设施：过街天桥
     */
    public static final int COMBINE_FACILITY_FOOT_BRIDGE = 4;
    /**
     * 车行路口组合设施：缺省
     */
    public static final int COMBINE_FACILITY_UNKNOW = 0;

    /**
     * Copies twelve values, one native getter each. No null check is applied to the String values.
     */
    public IntersectionEvent(com.fenrano.hawaii.pedestrian.jni.swig.IntersectionEvent event) {
        super(event);
        this.code = event.getCode();
        this.subCode = event.getSubCode();
        this.nextCode = event.getNextCode();
        this.nextSubCode = event.getNextSubCode();
        this.left = event.getLeft();
        this.nextRoadName = event.getNextRoadName();
        this.currentRoadName = event.getCurrentRoadName();
        this.codeName = event.getCodeName();
        this.orientationName = event.getOrientationName();
        this.auxiliaryName = event.getAuxiliaryName();
        this.nextCodeName = event.getNextCodeName();
        this.nextAuxiliaryName = event.getNextAuxiliaryName();
    }

    /**
     * The getters below return the stored fields and never re-read the native event.
     */
    public String getAuxiliaryName() {
        return auxiliaryName;
    }

    public int getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public int getLeft() {
        return left;
    }

    public String getNextAuxiliaryName() {
        return nextAuxiliaryName;
    }

    public int getNextCode() {
        return nextCode;
    }

    public String getNextCodeName() {
        return nextCodeName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public int getNextSubCode() {
        return nextSubCode;
    }

    public String getOrientationName() {
        return orientationName;
    }

    public int getSubCode() {
        return subCode;
    }

    /**
     * Only the road, code and orientation names are wrapped in quotes; the auxiliary and next code
     * names are printed bare.
     */
    @Override
    public String toString() {
        return "IntersectionEvent{" +
                "code=" + code +
                ",nextCode=" + nextCode +
                ",nextSubCode" + nextSubCode +
                ",auxiliaryName=" + auxiliaryName +
                ",nextCodeName=" + nextCodeName +
                ",nextAuxiliaryName=" + nextAuxiliaryName +
                ", left=" + left +
                ", nextRoadName='" + nextRoadName + '\'' +
                ", currentRoadName='" + currentRoadName + '\'' +
                ", codeName='" + codeName + '\'' +
                ", orientationName='" + orientationName + '\'' +
                ", subCode=" + subCode +
                '}';
    }

    /**
     * Lists the five combine facility codes; lint accepts only these for parameters or fields
     * annotated with CombineFacility.
     */
    @IntDef({
            COMBINE_FACILITY_ZEBRA_CROSSING,
            COMBINE_FACILITY_PEDESTRIAN_CROSSING,
            COMBINE_FACILITY_UNDERGROUND_PASSAGE,
            COMBINE_FACILITY_FOOT_BRIDGE,
            COMBINE_FACILITY_UNKNOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CombineFacility {

    }
}

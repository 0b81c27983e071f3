/*
 * Holds the per-bubble description of a reason icon: the icon type, the night flag from the base
 * class, and a size value. It resolves an icon type to one of nine asset paths and builds a
 * resource string that differs between day and night and between sizes.
 */
package com.didi.hawaii.mapsdkv2.adapter.reason;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class UnreasonableRouteIconBitmapOpt extends BaseBubbleBitmapOpt {
    // real icon size.
    public float realIconSize = 40;
    /**
     * A 1-based index into fileNames, used by UnreasonRouteIconBitmapLoader as
     * fileNames[reasonIconType - 1]; 0 means unset.
     */
    public int reasonIconType;
    /**
     * Order matters, because icon types are positions in this array plus one; the delegate relies
     * on type 5 being road closure, 8 narrow road and 9 potholes.
     */
    public final String[] fileNames = new String[]{
            "map/reason_not_left_3x.png", //禁止左转原因
            "map/reason_not_right_3x.png", //禁止右转原因
            "map/reason_not_straight_3x.png", //禁止直行原因
            "map/reason_not_turnaround_3x.png", //禁止掉头原因
            "map/reason_road_closure_3x.png", //道路封闭原因
            "map/reason_not_pass_3x.png", //禁止通行原因
            "map/reason_control_3x.png", //交管导致原因
            "map/reason_narrow_road.png", //道路过窄原因
            "map/reason_jolt.png" //坑洼原因
    };

    public UnreasonableRouteIconBitmapOpt(long bubbleID, String loaderName) {
        super(loaderName, bubbleID);
        // The 40 initial size is divided by BitmapUtil.fDensityXH once per instance, so
        // setRealIconSize afterwards stores a value without that division.
        realIconSize = realIconSize / BitmapUtil.fDensityXH;
    }

    public int getReasonIconType() {
        return reasonIconType;
    }

    public void setReasonIconType(int reasonIconType) {
        this.reasonIconType = reasonIconType;
    }

    public float getRealIconSize() {
        return realIconSize;
    }

    public void setRealIconSize(float realIconSize) {
        this.realIconSize = realIconSize;
    }

    @Override
    public String getFileName(int position) {
        // The position is zero-based; callers pass the icon type minus one.
        return fileNames[position];
    }

    @Override
    public String getResourcePaths() {

        // The string is the base object's toString, then "reason_icon", the night flag, the size,
        // and a trailing "|". Two instances therefore differ whenever their night flag or size
        // differs.
        final StringBuilder builder = new StringBuilder().append(super.toString());
        builder.append("reason_icon").append(isNight());

        return builder.append(realIconSize).append("|").toString();
    }
}

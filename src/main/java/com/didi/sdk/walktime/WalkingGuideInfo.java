/*
 * Gson-mapped flags and ETA for on-road walking guidance. Each integer flag counts as set only
 * when it equals 1, so 0, 2 or any other value reads as false through the boolean helpers.
 */
package com.didi.sdk.walktime;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 道路上步行导航提示信息
 */
@Keep
public class WalkingGuideInfo implements Serializable {
    @SerializedName("show_walking_bubble")
    public int showWalkingBubble = 0;

    /**
     * Drawn as-is on station bubbles by WalkLineBubble.
     */
    @SerializedName("eta")
    public int eta = 0;

    @SerializedName("is_function")
    public int isFunction = 0;

    @SerializedName("refresh_walk_line")
    public int refreshWalkLine = 0; // 是否需要刷新步导线路

    public final static int WALKING_POINT_IS_STATION = 1;
    public final static int WALKING_BUBBLE_SHOW = 1;
    public final static int WALK_LINE_REFRESH = 1;

    public boolean isShowWalkingBubble() {
        return showWalkingBubble == WALKING_BUBBLE_SHOW;
    }

    public boolean isStation() {
        return isFunction == WALKING_POINT_IS_STATION;
    }

    public boolean isRefreshWalkLine() {
        return refreshWalkLine == WALK_LINE_REFRESH;
    }
}

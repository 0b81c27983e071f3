package com.didi.map.synctrip.sdk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * comment：动态配置下发的实体类
 */

@Keep
public class BusinessConfig implements Serializable {
    // 是否显示步行时间气泡，默认否
    @SerializedName("show_walk_time_bubble")
    public boolean show_walk_time_bubble = false;
    // 是否隐藏待分配的更多路线入口
    @SerializedName("hide_more_route_entrance")
    public boolean hide_more_route_entrance = false;
    // 司机点到终点是否显示步行
    @SerializedName("show_walk_car_to_end")
    public boolean show_walk_car_to_end = false;
    // 是否刷新walk线
    @SerializedName("refresh_walk_line")
    public boolean refresh_walk_line = false;
}

/*
 * Pairs the cell info for a voy route's start and end points. Either one stays null when the JSON
 * lacks it, so readers must check for null.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VoyRouteCell implements Serializable {
    @SerializedName("end_point_cell_info")
    public VoyRouteCellItem end_point_cell_info = null;
    @SerializedName("start_point_cell_info")
    public VoyRouteCellItem start_point_cell_info = null;
}

/*
 * Root data of a voy route: basic info, start/end cells, the vehicle route and the walk routes,
 * each left null when absent.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VoyRouteInfo implements Serializable {
    @SerializedName("basic_info")
    public VoyBasicInfo basic_info = null;
    @SerializedName("cell_infos")
    public VoyRouteCell cell_infos = null;
    @SerializedName("vehicle_route_info")
    public VoyVehicleRoute vehicle_route_info = null;
    /**
     * The JSON key is plural, but it maps to a single VoyWalkRoute object, not a list.
     */
    @SerializedName("walk_route_infos")
    public VoyWalkRoute walk_route_info = null;
}

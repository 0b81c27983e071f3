/*
 * Walking legs of a voy route, split into pickup and dropoff, each with eda, eta and a list of
 * VoyPoint route points. Both lists start empty, so a reply lacking one yields an empty list
 * rather than null.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class VoyWalkRoute implements Serializable {
    @SerializedName("dropoff_eda")
    public int dropoff_eda = 0;
    @SerializedName("dropoff_eta")
    public int dropoff_eta = 0;
    @SerializedName("dropoff_route_points")
    public List<VoyPoint> dropoff_route_points = new ArrayList<>();
    @SerializedName("pickup_eda")
    public int pickup_eda = 0;
    @SerializedName("pickup_eta")
    public int pickup_eta = 0;
    @SerializedName("pickup_route_points")
    public List<VoyPoint> pickup_route_points = new ArrayList<>();
}

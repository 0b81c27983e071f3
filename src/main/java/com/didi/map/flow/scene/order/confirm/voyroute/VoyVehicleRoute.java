/*
 * Vehicle leg of a voy route: eda, eta and an ordered list of VoyPoint route points. The list
 * starts empty rather than null unless the JSON sets it to null.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class VoyVehicleRoute implements Serializable {
    @SerializedName("eda")
    public int eda = 0;
    @SerializedName("eta")
    public int eta = 0;
    @SerializedName("route_points")
    public List<VoyPoint> route_points = new ArrayList<>();
}

package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped cell details for one route point: name, constraint text, float coordinates and point
 * id. Strings default to empty and coordinates to 0 when the JSON leaves them out.
 */
@Keep
public class VoyRouteCellItem implements Serializable {
    @SerializedName("cell_name")
    public String cell_name = "";
    @SerializedName("constraint_text")
    public String constraint_text = "";
    @SerializedName("lat")
    public float lat = 0.0f;
    @SerializedName("lng")
    public float lng = 0.0f;
    @SerializedName("point_id")
    public String point_id = "";
}

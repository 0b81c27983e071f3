/*
 * Gson-mapped basic trip info of a voy route: city id, region, and the from and to addresses with
 * float coordinates. Each field starts at a default (0, 0.0f or an empty string), which stays when
 * the JSON omits that key.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VoyBasicInfo implements Serializable {
    @SerializedName("city_id")
    public int city_id = 0;
    @SerializedName("from_address")
    public String from_address = "";
    @SerializedName("from_lat")
    public float from_lat = 0.0f;
    @SerializedName("from_lng")
    public float from_lng = 0.0f;
    @SerializedName("region")
    public String region = "";
    @SerializedName("to_address")
    public String to_address = "";
    @SerializedName("to_lat")
    public float to_lat = 0.0f;
    @SerializedName("to_lng")
    public float to_lng = 0.0f;
}

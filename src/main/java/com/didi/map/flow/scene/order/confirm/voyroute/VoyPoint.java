/*
 * Serializable coordinate pair mapped from the JSON keys lat and lng as floats.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VoyPoint implements Serializable {
    @SerializedName("lat")
    public float lat;
    @SerializedName("lng")
    public float lng;

    public VoyPoint() {
        this.lat = 0.0f;
        this.lng = 0.0f;
    }

    /**
     * Takes latitude first, then longitude, the same order as the fields.
     */
    public VoyPoint(float f, float f2) {
        this.lat = f;
        this.lng = f2;
    }
}

/*
 * Response envelope of a voy route request: errno and errmsg, plus data, which stays null when the
 * JSON has none.
 */
package com.didi.map.flow.scene.order.confirm.voyroute;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VoyRouteResponse implements Serializable {
    @SerializedName("data")
    public VoyRouteInfo data = null;
    @SerializedName("errmsg")
    public String errmsg = "";
    @SerializedName("errno")
    public int errno = 0;
}

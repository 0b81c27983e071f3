/*
 * Gson model holding a place name with lat/lng, an order id, a passenger name and URL, a display
 * price string and an int type; JSON keys that are absent leave fields null or zero.
 */
package com.zenvinia.driver.pages.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NRoutePlanData implements Serializable {
    /**
     * Fixed so serialized forms stay compatible across compatible field changes.
     */
    private static final long serialVersionUID = 715178;
    @SerializedName("coord_name")//地址名
     public String mCoordName;
    @SerializedName("driver_display_price")
     public String driverDisplayPrice;
    @SerializedName("en_order_id")
     public String mOid;
    @SerializedName("lat")
     public double mLat;
    @SerializedName("lng")
     public double mLng;
    @SerializedName("passenger_name")
     public String mPassengerName;
    @SerializedName("passenger_url")
     public String mPassengerUrl;
    @SerializedName("type")
     public int mType;

}

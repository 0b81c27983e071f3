/*
 * Maps a pre-dispatch push payload to an order id and a push token through Gson SerializedName
 * keys.
 */
package com.zenvinia.onecar.business.car.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreDispatchNotifyModel implements Serializable {

    /**
     * 订单号
     */
    @SerializedName("oid")
    public String oid;

    @SerializedName("push_token")
    public String pushToken;
}

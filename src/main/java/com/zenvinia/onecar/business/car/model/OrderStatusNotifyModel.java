/*
 * Maps an order push payload onto public fields, with Gson taking each key from its
 * SerializedName: the order id, title, subtitle and main text.
 */
package com.zenvinia.onecar.business.car.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStatusNotifyModel implements Serializable {

    /**
     * 订单号
     */
    @SerializedName("oid")
    public String oid;

    /**
     * push消息标题
     */
    @SerializedName("title")
    public String title;

    /**
     * push消息副标题
     */
    @SerializedName("sub_title")
    public String sub_title;

    /**
     * push消息主文案
     */
    @SerializedName("content")
    public String content;

}

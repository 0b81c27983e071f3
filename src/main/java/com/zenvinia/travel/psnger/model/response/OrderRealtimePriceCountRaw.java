/*
 * Holds an order's real-time price response as Gson maps it from JSON, with the total fee and
 * order id as strings and a nested payload object.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class OrderRealtimePriceCountRaw implements Serializable {

    /**
     * 订单总价
     */
    @SerializedName("total_fee")
    public String totalFee;

    /**
     * 订单号
     */
    @SerializedName("oid")
    public String oid;

    /**
     * 泛化内容
     */
    @SerializedName("data")
    public OrderRealtimePriceCount data;

    public OrderRealtimePriceCountRaw() {}

    @Override
    public String toString() {
        // Prints only oid and totalFee and leaves out data.
        return "OrderRealtimePriceCount{" +
                ", oid='" + oid + '\'' +
                ", totalFee=" + totalFee +
                '}';
    }
}

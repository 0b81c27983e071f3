/*
 * Holds one red-packet entry parsed from pope_data, with its type code, value fields, image,
 * remark and timing fields.
 */
package com.didichuxing.publicservice.kingflower.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopeModel implements Serializable {

    /**
     * Known codes for the type field, one for amount entries and one for discount entries.
     */
    public static final int POPE_TYPE_AMOUNT = 3;
    public static final int POPE_TYPE_DISCOUNT = 100;

    public int type;
    public String name;
    public double amount;


    @SerializedName("expire_time") public long expireTime ;//红包的过期时间
    public double discount;
    public String img;
    public String remark;
    public String sinkType;
    @SerializedName("bind_time")
    public long bindTime;
    @SerializedName("product_id")
    public int productId;
    public long countdown;
}

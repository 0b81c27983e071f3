/*
 * Gson model for one coupon entry; each field is filled from the JSON key in its annotation, and
 * absent keys leave it null.
 */
package com.zenvinia.sdk.sidebar.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("detail_url")
    public String detailUrl;
}

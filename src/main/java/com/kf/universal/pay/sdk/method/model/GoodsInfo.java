/*
 * Gson-mapped, Serializable description of one goods item and its coupons, with JSON keys fixed by
 * @SerializedName.
 */
package com.kf.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
    @SerializedName("goods_id")
    public String goodsId;

    @SerializedName("goods_order_id")
    public String goodsOrderId;

    @SerializedName("out_trade_id")
    public String outTradeId;

    /**
     * The JSON key price_desc feeds this field, so renaming the field keeps the mapping but
     * changing the annotation breaks it.
     */
    @SerializedName("price_desc")
    public String price;

    @SerializedName("goods_name")
    public String goodsName;

    @SerializedName("goods_desc")
    public String goodsDesc;

    @SerializedName("goods_icon")
    public String goodsIcon;

    @SerializedName("goods_url")
    public String goodsUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("price_title")
    public String priceTitle;

    /**
     * Int fields missing from the JSON stay 0 after Gson parsing.
     */
    @SerializedName("selected")
    public int selected;

    /**
     * Mapped from origin_price_desc, not origin_price.
     */
    @SerializedName("origin_price_desc")
    public String originPrice;

    @SerializedName("type")
    public int type;

    /** 3 shows the goods card in its third style. */
    @SerializedName("show_style")
    public int showStyle;

    @SerializedName("bg_img")
    public String bgImg;

    @SerializedName("bubble_img")
    public String bubbleImg;

    @SerializedName("bubble_text")
    public String bubbleText;

    @SerializedName("goods_info_tips")
    public String goodsInfoTips;

    /** The goods' extra info as a JSON string (read for coupon_type). */
    @SerializedName("ext_info")
    public String extInfoStr;

    /**
     * Null when the key is absent; each element must stay Serializable for the outer object to
     * serialize.
     */
    @SerializedName("goods_coupon_list")
    public GoodsCoupon[] goodsCouponList;

    /** One coupon that comes with the goods. */
    public static class GoodsCoupon implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;
    }
}

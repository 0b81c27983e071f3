/*
 * Gson response model for a real-time price estimate, adding a map fee block and a top message bar
 * to the raw fields it extends. Each nested model maps snake_case JSON keys to fields through
 * SerializedName, and any key absent from the JSON leaves its field null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.travel.psnger.gson.PostProcessable;

import java.io.Serializable;

public class OrderRealtimePriceCount extends OrderRealtimePriceCountRaw implements PostProcessable<OrderRealtimePriceCount> {

    /**
     * 地图费
     */
    @SerializedName("map_fee")
    public MapFee mapFee;

    /**
     * 价格气泡顶部消息条
     */
    @SerializedName("top_msg_bar")
    public BubbleAndMsgBarModel topMsgBar;

    /**
     * Returns the inherited data object when it was parsed, unwrapping a nested payload of the
     * same type; with data null, this object itself is the result.
     */
    @Override
    public OrderRealtimePriceCount gsonPostProcess() {
        if (data != null) {
            return data;
        }
        return this;
    }

    /**
     * Fee strings for the price bubble; each plain field has a _v1 partner holding the text for
     * the newer bubble layout.
     */
    public static class MapFee implements Serializable {
        /**
         * The JSON key "desc" fills feeFormat and "content" fills feeValue, so the field names
         * differ from the keys.
         */
        @SerializedName("desc")
        public String feeFormat = null;
        @SerializedName("content")
        public String feeValue = null;
        /** 费用文案格式（新版气泡） */
        @SerializedName("desc_v1")
        public String feeDescV1 = null;
        /** 加价提示 */
        @SerializedName("surcharge_text")
        public String surchargeText = null;
        /** 加价费用 */
        @SerializedName("surcharge_fee_desc")
        public String surchargeFeeDesc = null;
        /** 加价提示（新版气泡） */
        @SerializedName("surcharge_text_v1")
        public String surchargeTextV1 = null;
        /** 加价费用（新版气泡） */
        @SerializedName("surcharge_fee_desc_v1")
        public String surchargeFeeDescV1 = null;
        @SerializedName("price_type")
        public String priceType = null;
        /** 预估费用文案 */
        @SerializedName("estimate_fee_desc")
        public String estimateFeeDesc = null;
        /** 计价类型文案 */
        @SerializedName("price_type_desc")
        public String priceTypeDesc = null;
        /** 优惠文案 */
        @SerializedName("discount_desc")
        public String discountDesc = null;
    }

    /**
     * 气泡与消息条的图标、背景与跳转
     */
    public static class BubbleAndMsgBarModel implements Serializable {
        @SerializedName("icon_url")
        public String iconUrl = null;
        /** 有跳转链接时使用的带箭头图标 */
        @SerializedName("icon_url_with_more")
        public String iconUrlWithMore = null;
        /**
         * Whether this is null decides nothing here; callers pick between iconUrl and
         * iconUrlWithMore.
         */
        @SerializedName("link_url")
        public String linkUrl = null;
        @SerializedName("corner_icon_url")
        public String cornerIconUrl = null;
        /** 日间背景 */
        @SerializedName("light_url")
        public String lightUrl = null;
        /** 夜间背景 */
        @SerializedName("dark_url")
        public String darkUrl = null;
    }
}

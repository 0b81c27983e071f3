/*
 * Holds a compensation payload carried inside a BaseResponse envelope. Gson maps the snake_case
 * JSON keys named in @SerializedName onto these public fields, and matches fields without that
 * annotation by their own Java names.
 */
package com.zenvinia.onecar.lorretro.component.service.model;

import com.didichuxing.publicservice.kingflower.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompensationResponse extends BaseResponse<CompensationResponse.CompensationModel> {
    public static class CompensationModel implements Serializable {
        public boolean isCompensation;
        /**
         * 副标题
         */
        @SerializedName("sub_title")
        public String subtitle;
        public String title;
        /**
         * 按钮文案
         */
        @SerializedName("button_text")
        public String buttonText;
        /**
         * 背景色
         */
        @SerializedName("backgroud_color_layer")
        public String backgroudLayer;

        @SerializedName("coupon_style_layer")
        public String couponLayer;
        /**
         * 优惠券类型
         */
        @SerializedName("coupon_type_str")
        public String couponTypeStr;

        @SerializedName("discount_str")
        public String discountStr;

        /**
         * A primitive with no annotation, read from a key named discount; when the key is missing
         * it keeps the int default of 0.
         */
        public int discount;

        @SerializedName("is_vip")
        public String isVip;

        @SerializedName("vip_type")
        public String vipType;
    }
}

package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 券包内券列表样式信息
 */
data class CouponPackageModel(
        /**
         * 券包选中状态
         */
        @SerializedName("selected_status") var selectedStatus: Int = 0,
        /**
         * 券包id
         */
        @SerializedName("sku_id") var packageId: Int = 0,
        /**
         * 券包名称
         */
        @SerializedName("name") var packageName: String? = null,
        /**
         * 券包里的文本描述
         */
        @SerializedName("coupon_list_desc") var packageDesc: String? = null,
        /**
         * 券包列表
         */
        @SerializedName("coupon_list") var packageCoupons: ArrayList<PackageCouponItemModel>? = null,
        /**
         * 券包内抵用记次描述文本
         */
        @SerializedName("total_times_text") var totalTimesDesc: String? = null,
        /**
         * 券包累计优惠文本描述
         */
        @SerializedName("package_discount_desc") var packageDiscountDesc: String? = null,
        /**
         * 角标文案
         */
        @SerializedName("corner_mark_text") var bubbleText: String? = null,
        /**
         * 链接
         */
        @SerializedName("link") var link: String? = null,
        /**
         * 券可用文案
         */
        @SerializedName("available_text") var packageAvailableText: String? = null,
        /**
         * 券不可用文案
         */
        @SerializedName("unavailable_text") var packageUnAvailableText: String? = null
) : Serializable

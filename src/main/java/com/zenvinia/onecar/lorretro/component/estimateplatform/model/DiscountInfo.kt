/*
 * Holds the colors, texts and icon of a discount strip, filled by Gson from the snake_case keys;
 * any absent key stays null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DiscountInfo : Serializable{
    /**
     * 背景色
     */
    @SerializedName("bg_color")
    var bgColor: String? = null
    /**
     * 左边文案
     */
    @SerializedName("left_text")
    var leftText: String? = null
        /**
         * Gson sets the field directly, so this still deserializes.
         */
        private set
    /**
     * 文案
     */
    @SerializedName("discount_desc")
    var discountDesc: String? = null
        private set
    /**
     * icon链接
     */
    @SerializedName("icon")
    var icon: String? = null
        /**
         * Read-only outside the class, like leftText.
         */
        private set
    /**
     * 文本颜色
     */
    @SerializedName("text_color")
    var textColor: String? = null
}

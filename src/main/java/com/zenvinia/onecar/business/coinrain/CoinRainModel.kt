/*
 * Gson-mapped coin rain settings: an open flag and a list of effects. Each effect gives an image
 * source, particle count, lifetime, width, scale spread and rotation time. Setters are private, so
 * values come only from deserialization.
 */
package com.zenvinia.onecar.business.coinrain

import com.google.gson.annotations.SerializedName

class CoinRainModel {
    @SerializedName("open_status")
    private var openStatus: Boolean = false

    @SerializedName("effect_list")
    var effectList: List<Effect>? = null
        private set

    @SerializedName("scene_type")
    private var sceneType: List<Any>? = null

    fun isOpenStatus(): Boolean {
        return openStatus
    }

    class Effect {
        @SerializedName("icon_res")
        var zipUrl: String? = null
            private set

        @SerializedName("icon_url")
        var iconUrl: String? = null
            private set

        @SerializedName("count")
        var count: Int = 0
            private set

        @SerializedName("lifetime")
        var lifetime: Int = 0
            private set

        @SerializedName("lifetime_range")
        var lifetimeRange: Int = 0
            private set

        @SerializedName("width")
        var width: Int = 0
            private set

        @SerializedName("height")
        private var height: Int = 0

        /**
         * Used only when strictly between 0 and 1.
         */
        @SerializedName("scale_range")
        var scaleRange: Float = 0f
            private set

        @SerializedName("rotation_time")
        var rotationTime: Int = 0
            private set
    }
}

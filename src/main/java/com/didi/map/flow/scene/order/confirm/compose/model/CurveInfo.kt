/*
 * Gson model for curve drawing parameters, read from snake_case JSON keys. @Keep keeps the class
 * and its field names through code shrinking, so Gson's reflection still finds them.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 画曲线的相关参数
 * @param isDrawCurve 是否需要画曲线
 * @param bubbleText 曲线气泡内容
 * @param jumpUrl 跳转链接
 * @param curveType 曲线类型，默认 -1
 */
@Keep
class CurveInfo : Serializable {

    /**
     * This flag is an Int, not a Boolean. Keys missing from the JSON keep these defaults: 0, empty
     * text, and -1 for curveType.
     */
    @SerializedName("is_draw_curve")
    var isDrawCurve: Int = 0

    @SerializedName("bubble_text")
    var bubbleText: String = ""

    @SerializedName("jump_url")
    var jumpUrl: String = ""

    @SerializedName("curve_type")
    var curveType: Int = -1

    override fun toString(): String {
        return "CurveInfo(isDrawCurve=$isDrawCurve, bubbleText='$bubbleText', jumpUrl='$jumpUrl', curveType='$curveType')"
    }

}

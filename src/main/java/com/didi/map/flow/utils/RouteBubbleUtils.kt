/*
 * Builds the text for a multi-route bubble from a distance and a time, choosing a long or short
 * string template by whether the rounded distance reaches one kilometre.
 */
package com.didi.map.flow.utils

import android.content.Context
import com.didi.map.flow.R
import java.math.BigDecimal

object RouteBubbleUtils {

    fun makeRouteDescription(context: Context?, eta: Int, eda: Int): String? {
        context ?: return null
        var description: String
        // Rounds eda divided by 1000 half-up to one decimal. For example, 12340 becomes 12.3, and
        // 960 becomes 1.0, so 960 takes the kilometre branch.
        val fedaKmF = BigDecimal(eda.toDouble() / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
        val fedaKm = fedaKmF.toInt()
        // 大于1公里，多路线气泡显示化简后的长度描述
        if (fedaKmF >= 1f) {
            // 大于1公里，多路线气泡显示化简后的长度描述
            val map_car_multi_route_bubble_text_template = 
                context.resources
                .getString(R.string.mfv_car_multi_route_bubble_text_template)
            description = String.format(map_car_multi_route_bubble_text_template,
                if (fedaKmF == fedaKm.toFloat() || fedaKm >= 50) fedaKm.toString() else fedaKmF.toString(),
                eta / 60)
        } else {
            val map_car_multi_route_bubble_text_template_short =
                context.resources
                .getString(R.string.mfv_car_multi_route_bubble_text_template_short)
            // 小于1公里，多路线气泡显示真实长度描述
            description = String.format(
                map_car_multi_route_bubble_text_template_short,
                eda, eta / 60)
        }
        return description
    }
}

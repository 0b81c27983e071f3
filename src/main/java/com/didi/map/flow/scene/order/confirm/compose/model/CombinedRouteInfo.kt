/*
 * Holds route identifiers and a raw curve JSON string. The curveInfo getter parses that string
 * into a CurveInfo, and gives null when the string is null or empty.
 */
package com.didi.map.flow.scene.order.confirm.compose.model

import com.didi.map.sdk.sharetrack.common.GsonUtil

class CombinedRouteInfo {
    var routeId: String? = ""

    var curveInformation: String? = null

    var voyRouteId: String? = ""

    /**
     * 画曲线时的参数，由 curveInformation 解析得到，为空时返回 null
     */
    val curveInfo: CurveInfo?
        get() = if (curveInformation.isNullOrEmpty()) null else curveInformation?.run {
            // Nothing is cached, so each read of curveInfo parses the JSON again.
            GsonUtil.objectFromJson(this, CurveInfo::class.java)
        }

    override fun toString(): String {
        return "CombinedRouteInfo{" +
                "routeId=$routeId, " +
                "curveInformation=$curveInformation, " +
                "voyRouteId=$voyRouteId" +
                "}"
    }

}

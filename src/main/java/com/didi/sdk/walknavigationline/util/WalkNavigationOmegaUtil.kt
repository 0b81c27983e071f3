/*
 * Reports the outcome of a walking-navigation request to Omega. It sends a status code from the
 * constants below, and the event name depends on the entrance the request came from.
 */
package com.didi.sdk.walknavigationline.util

import com.didichuxing.omega.sdk.Omega

import java.util.HashMap

internal object WalkNavigationOmegaUtil {
    /**
     * 中转步行导航接口请求状态：乘客当前位置获取失败
     */
    const val STATUS_LOCATION_FAILED = 1
    /**
     * 中转步行导航接口请求状态：超过距离限制
     */
    const val STATUS_OVER_DISTANCE_LIMIT = 2
    /**
     * 中转步行导航接口请求状态：请求失败
     */
    const val STATUS_REQUEST_FAILED = 3
    /**
     * 中转步行导航接口请求状态：请求成功，返回直线路线
     */
    const val STATUS_RESULT_STRAIGHT_LINE = 4
    /**
     * 中转步行导航接口请求状态：请求成功，返回曲线路线
     */
    const val STATUS_RESULT_CURVE = 5
    /**
     * 中转步行导航接口请求状态：请求成功，无路线
     */
    const val STATUS_NO_RESULT = 6

    /**
     * 中转步行导航按钮点击SW
     * @param status 接口请求状态
     */
    fun trackWalkNavigationSW(orderId: String?, status: Int, entranceSence: String) {
        val params = HashMap<String, Any?>()
        // A null or blank orderId is left out of the parameters rather than sent as an empty
        // value.
        orderId?.let { if (!it.isNullOrBlank()) params["orderId"] = orderId }
        params["status"] = status
        // On-trip and order-end entrances each have their own event. Wait-pick and wait-response
        // share map_walk_navigation_sw and differ only in page_id. Any other entrance sends that
        // shared event with no page_id.
        val eventName: String = when (entranceSence) {
            WalkNavigationConstant.ON_TRIP_ENTRANCE -> "map_dropoff_walk_navigation_sw"
            WalkNavigationConstant.ORDER_END_ENTRANCE -> "map_finish_walk_navigation_sw"
            WalkNavigationConstant.WAIT_PICK_ENTRANCE -> {
                params["page_id"] = "pickwait"
                "map_walk_navigation_sw"
            }
            WalkNavigationConstant.WAIT_RSP_ENTRANCE -> {
                params["page_id"] = "callwait"
                "map_walk_navigation_sw"
            }
            else -> "map_walk_navigation_sw"
        }
        // For example, (null, STATUS_REQUEST_FAILED, "wait_pick") sends map_walk_navigation_sw
        // with status=3 and page_id=pickwait, and no orderId.
        Omega.trackEvent(eventName, params)
    }
}

/*
 * Holds shared constants. These are the entrance source keys that WalkNavigationOmegaUtil maps to
 * event names, the walking distance bounds in metres, and the host and path for the walk-line
 * request.
 */
package com.didi.sdk.walknavigationline.util

class WalkNavigationConstant {
    companion object {
        //中转步行导航入口来源：等待应答(callwaiting)、等待接驾(pickwaiting)、行程中(ontrip)、行程结束(orderend)
        const val WAIT_RSP_ENTRANCE = "call_wait"
        const val WAIT_PICK_ENTRANCE = "wait_pick"
        const val ON_TRIP_ENTRANCE = "on_trip"
        const val ORDER_END_ENTRANCE = "order_end"
        //最大步行导航距离 400米
        const val DISTANCE_MAX = 400

        //最小步行导航距离 20米
        const val DISTANCE_MIN = 20

        internal const val HOST = "https://api.map-service.example/"

        /**
         * 中转步行导航路线
         */
        const val REQUEST_WALK_LINE = "navi/v1/order/walking/"
    }
}

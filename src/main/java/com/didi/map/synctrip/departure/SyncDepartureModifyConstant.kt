/*
 * Holds the fixed strings the departure-modify flow shares: an action and an extra key for
 * returning a scan result, a router scheme that opens the scan page with a from query, a business
 * id, and the keys a caller uses to pass setup objects, callbacks and dialog settings to the page.
 */
package com.didi.map.synctrip.departure

object SyncDepartureModifyConstant {
    const val ACTION_MODIFY_DEPARTURE_SCAN_RESULT = "com.action.MODIFY_DEPARTURE_SCAN_RESULT"    //扫码action
    const val SYNC_DEPARTURE_MODIFY = "trip_departure_modify_page"  //页面的module
    const val SCHEME_OPEN_SCAN_PAGE = "OneTravel://router/page/open_scan?from=changestart"    //扫码的openpage

    /**
     * Key for the scanned position passed back to this flow; the sender and the reader must both
     * use this exact key.
     */
    const val EXTRA_SCAN_RESULT_LAT_LNG = "scan_result_lat_lng"    //扫码进行回传所使用的参数变量
    const val MAP_BUSINESS_ID = "map"   //扫码的业务id

    /**
     * 需上层传递的参数
     */
    //初始化参数
    const val SYNC_TRIP_COMMON_INIT_INFOR_PARAM = "sync_common_init_param"
    //订单属性
    const val SYNC_TRIP_ORDER_PROPERTY_PARAM = "sync_trip_order_property"
    //数据转换
    const val SYNC_TRIP_DEPARTURE_DATA_TRANSLATE_PARAM = "sync_trip_data_translate_param"
    //订单数据、网络回调
    const val SYNC_TRIP_CHOOSE_ROUTE_PUSH_PROVIDER_PARAM = "sync_trip_choose_route_push_provider"
    //接驾价格确认回调
    const val SYNC_TRIP_PICKUP_PRICE_CONFIRM_CALLBACK_PARAM = "sync_trip_pickup_price_confirm_callback"
    //弹窗显示设置
    const val SYNC_TRIP_DEPARTURE_CONFIRM_DIALOG_SETTING_PARAM = "sync_display_departure_confirm_dialog"
    const val SYNC_TRIP_DEPARTURE_ACTIVITY_QUIT_DIALOG_SETTING_PARAM = "sync_display_departure_activity_quit_dialog"
}

package com.zenvinia.sdk.analytics

/**
 *    desc   :页面key
 */
object KFPageAnalyticKey {
    /**
     * 业务线启动
     * (打开app首页出行卡片)
     */
    const val KF_HOME_MAIN_CARD = "kf_home_main_card"

    /**
     * 业务线启动
     * (行程开始弹窗)
     * */
    const val KF_TRIP_START = "kf_trip_start"

    /**
     * 业务线启动
     * (等车页出行卡片)
     */
    const val KF_WAIT_BOARD_CARD = "kf_wait_board_card"

    /**
     * 业务线启动
     * (行程结束服务评价)
     */
    const val KF_END_SERVICE = "kf_end_service"

    /**
     * 业务线启动
     * (支付弹窗)
     */
    const val KF_END_NEED_PAY = "kf_end_need_pay"

    /**
     * 业务线启动
     * (预估价就绪，打开app首页，输入起终点)
     */
    const val KF_ESTIMATE_READY = "kf_estimate_ready"
}

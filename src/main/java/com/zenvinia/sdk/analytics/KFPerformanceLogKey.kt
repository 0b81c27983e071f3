/*
 * Defines string keys for performance log points, grouped by stage: business-line launch, trip
 * start and the in-trip cashier. Keys come in pairs sharing a stem, one ending in _start and one
 * in _end, so each pair brackets one timed step.
 */
package com.zenvinia.sdk.analytics

/**
 *    desc   :性能日志key
 */
object KFPerformanceLogKey {
    /*************************************Start：业务线启动关注**********************************************/
    /**
     * 关注末端就绪卡片接口耗时
     */
    const val KF_LOAD_END_NEED_PAY_CARD_REQUEST_START = "kf_load_end_need_pay_card_request_start"

    /**
     * End mark for the pay-card request timed from KF_LOAD_END_NEED_PAY_CARD_REQUEST_START.
     */
    const val KF_LOAD_END_NEED_PAY_CARD_REQUEST_END = "kf_load_end_need_pay_card_request_end"

    /**
     * 起终点文字转坐标 checkorderpois
     */
    const val KF_CHECKORDERPOIS_START = "kf_checkorderpois_start"

    /**
     * Closes the checkorderpois text-to-coordinate interval.
     */
    const val KF_CHECKORDERPOIS_END = "kf_checkorderpois_end"

    /**
     * 预估价 pmulti
     */
    const val KF_ESTIMATE_PMULTI_START = "kf_estimate_pmulti_start"

    /**
     * Closes the pmulti estimate-price interval.
     */
    const val KF_ESTIMATE_PMULTI_END = "kf_estimate_pmulti_end"
    /*************************************End：业务线启动关注       **********************************************/

    /*************************************Start：行程启动关注       **********************************************/
    /**
     * 更新行程状态流程总耗时
     * start:服务器返回时间差
     * end:回调给业务线前
     */
    const val KF_NEWORDER_START = "kf_neworder_start"

    /**
     * Marks the point just before the trip status update is called back to the business line.
     */
    const val KF_NEWORDER_END = "kf_neworder_end"

    /**
     * 更新司机位置信息流程总耗时
     * start:服务器返回时间差
     * end:回调给业务线前
     */
    const val KF_MATCHINFO_START = "kf_matchinfo_start"

    /**
     * Same end point for the driver-location update.
     */
    const val KF_MATCHINFO_END = "kf_matchinfo_end"
    /*************************************End：行程启动关注       **********************************************/

    /*************************************Start：行程中（收银台部分） **********************************************/
    const val KF_BILL_DETAIL_INFO_START = "kf_bill_detail_info_start"

    /**
     * Closes the bill detail interval in the cashier section.
     */
    const val KF_BILL_DETAIL_INFO_END = "kf_bill_detail_info_end"
    /*************************************End：行程中（收银台部分） **********************************************/
}

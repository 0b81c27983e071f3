package com.lorretro.djcar.business.common.const_

/**
 * 页面路由 Scheme
 */
object KFDJRouteScheme {
    const val DJ_SCHEME_HOST = "dj"

    // 首页
    const val DJ_SCHEME_PATH_HOME = "/home"
    const val DJ_SCHEME_HOME_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_HOME"

    // 费用预估
    const val DJ_SCHEME_PATH_ESTIMATE = "/estimate"
    const val DJ_SCHEME_ESTIMATE_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_ESTIMATE"

    // 等候司机页
    const val DJ_SCHEME_PATH_WAIT = "/wait"
    const val DJ_SCHEME_WAIT_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_WAIT"

    // 进行中
    const val DJ_SCHEME_PATH_IN_SERVICE = "/inservice"
    const val DJ_SCHEME_IN_SERVICE_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_IN_SERVICE"

    // 待支付
    const val DJ_SCHEME_PATH_END_PAY = "/endpay"
    const val DJ_SCHEME_END_PAY_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_END_PAY"

    // 行程结束
    const val DJ_SCHEME_PATH_END_SERVICE = "/endservice"
    const val DJ_SCHEME_END_SERVICE_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_END_SERVICE"

    // 行程取消
    const val DJ_SCHEME_PATH_CANCEL = "/cancelservice"
    /**
     * This is the last of the seven URIs in DJ_SCHEME_LIST. A new page URI has to be added to that
     * list by hand for the list to include it.
     */
    const val DJ_SCHEME_CANCEL_PAGE = "kfhxztravel://$DJ_SCHEME_HOST$DJ_SCHEME_PATH_CANCEL"

    // 页面 Scheme 列表
    val DJ_SCHEME_LIST = listOf(DJ_SCHEME_HOME_PAGE,
        DJ_SCHEME_ESTIMATE_PAGE,
        DJ_SCHEME_WAIT_PAGE,
        DJ_SCHEME_IN_SERVICE_PAGE,
        DJ_SCHEME_END_PAY_PAGE,
        DJ_SCHEME_END_SERVICE_PAGE,
        DJ_SCHEME_CANCEL_PAGE
    )
}

/*
 * Defines the page routes for scheme kfhxztravel and host sfc, each as a full URI and as a bare
 * path, and collects the full URIs in one list.
 */
package com.lorretro.sfcar.business.const_

object KFSFCRouteScheme {

    const val SFC_SCHEME_NAME = "kfhxztravel"
    const val SFC_SCHEME_HOST = "sfc"

    const val SFC_SCHEME_HOME_PAGE = "kfhxztravel://sfc/home"
    const val SFC_SCHEME_PATH_HOME = "/home"
    const val SFC_SCHEME_ESTIMATE_PAGE = "kfhxztravel://sfc/estimate"
    const val SFC_SCHEME_PATH_ESTIMATE = "/estimate"
    const val SFC_SCHEME_ESTIMATE_GUIDE_PAGE = "kfhxztravel://sfc/estimate_guide"
    const val SFC_SCHEME_PATH_ESTIMATE_GUIDE = "/estimate_guide"
    const val SFC_SCHEME_WAIT_PAGE = "kfhxztravel://sfc/wait"
    const val SFC_SCHEME_PATH_WAIT = "/wait"
    const val SFC_SCHEME_INVITE_PAGE = "kfhxztravel://sfc/invite"
    const val SFC_SCHEME_PATH_INVITE = "/invite"
    const val SFC_SCHEME_IN_SERVICE_PAGE = "kfhxztravel://sfc/inservice"
    const val SFC_SCHEME_PATH_IN_SERVICE = "/inservice"
    const val SFC_SCHEME_END_PAGE = "kfhxztravel://sfc/endservice"
    const val SFC_SCHEME_PATH_END = "/endservice"
    const val SFC_SCHEME_CANCEL_PAGE = "kfhxztravel://sfc/cancelservice"
    const val SFC_SCHEME_PATH_CANCEL = "/cancelservice"

    /**
     * This is a val, not a const, because a list is not a compile-time constant. It holds all
     * eight full page URIs in declaration order, including estimate_guide.
     */
    val SFC_SCHEME_LIST = listOf(
        SFC_SCHEME_HOME_PAGE,
        SFC_SCHEME_ESTIMATE_PAGE,
        SFC_SCHEME_ESTIMATE_GUIDE_PAGE,
        SFC_SCHEME_WAIT_PAGE,
        SFC_SCHEME_INVITE_PAGE,
        SFC_SCHEME_IN_SERVICE_PAGE,
        SFC_SCHEME_END_PAGE,
        SFC_SCHEME_CANCEL_PAGE
    )
}

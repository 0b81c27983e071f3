/*
 * Holds the route constants for the trip flow's pages. Each page has a path and a full scheme URI
 * that ends in that same path, covering estimate confirmation, waiting, in service, ended unpaid,
 * paid and cancelled.
 */
package com.lorretro.commonbiz.util

object KFDCCommonRouterScheme {

    const val KF_SCHEME_PATH_ESTIMATE: String = "/confirm"

    /**
     * Keep each full URI in step with its path constant when either one changes.
     */
    const val KF_SCHEME_ESTIMATE_PAGE: String = "kfhxztravel://king_flower/confirm"

    const val KF_SCHEME_PATH_WAIT: String = "/waitForResponse"

    const val KF_SCHEME_WAIT_PAGE: String = "kfhxztravel://king_flower/waitForResponse"

    const val KF_SCHEME_PATH_IN_SERVICE: String = "/tripBegin"

    const val KF_SCHEME_IN_SERVICE_PAGE: String = "kfhxztravel://king_flower/tripBegin"

    const val KF_SCHEME_PATH_END_NOT_PAY: String = "/tripEnd"

    const val KF_SCHEME_END_NOT_PAY_PAGE: String = "kfhxztravel://king_flower/tripEnd"

    const val KF_SCHEME_PATH_PAY_FINISH: String = "/tripPaymentCompleted"

    const val KF_SCHEME_PAY_FINISH_PAGE: String = "kfhxztravel://king_flower/tripPaymentCompleted"

    const val KF_SCHEME_PATH_CANCEL: String = "/cancelService"

    const val KF_SCHEME_CANCEL_PAGE: String = "kfhxztravel://king_flower/cancelService"
}

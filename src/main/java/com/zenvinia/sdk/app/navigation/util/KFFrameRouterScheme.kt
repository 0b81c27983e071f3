/*
 * Holds the string constants that address app pages and functions. Each destination comes as a
 * pair: a full scheme URI and a path equal to that URI's part after the host, so the change-phone
 * URI and "/page/changephone" name the same page. Destinations under the router host have paths
 * starting with /page/, while those under the king_flower host have a single path segment.
 */
package com.zenvinia.sdk.app.navigation.util

/**
 * 英文字母组成的SCHEME统一定义在此处
 */
object KFFrameRouterScheme {

    /**
     * Its path counterpart is KF_SCHEME_PATH_SELECT_CITY further down.
     */
    const val KF_SCHEME_SELECT_CITY_PAGE = "kfhxztravel://king_flower/cityList"

    //我的订单
    const val KF_SCHEME_PAGE_MY_ORDER = "kfhxztravel://router/page/orderlist"

    // about app
    const val KF_SCHEME_PAGE_ABOUT_APP = "kfhxztravel://router/page/appversion"
    const val KF_SCHEME_FUNCTION_CHECK_UPDATE = "kfhxztravel://king_flower/updateversion"
    /**
     * The feedback function and the feedback page are separate destinations; the page URI ends in
     * /feedback_page instead.
     */
    const val KF_SCHEME_FUNCTION_FEEDBACK = "kfhxztravel://king_flower/feedback"

    /**
     * Matches the path of KF_SCHEME_PAGE_MY_ORDER.
     */
    const val KF_SCHEME_PATH_MY_ORDER = "/page/orderlist"
    // 反馈
    const val KF_SCHEME_PATH_FEEDBACK = "/feedback"
    const val KF_SCHEME_PATH_FEEDBACK_PAGE = "/feedback_page"
    const val KF_SCHEME_PAGE_FEEDBACK = "kfhxztravel://king_flower/feedback_page"

    /**
     * These two are the paths for the update-check function and the about-app page, whose full
     * URIs are near the top of the object.
     */
    const val KF_SCHEME_PATH_CHECK_UPDATE = "/updateversion"
    const val KF_SCHEME_PATH_ABOUT_APP = "/page/appversion"

    //修改绑定手机号
    const val KF_SCHEME_PAGE_CHANGE_PHONE = "kfhxztravel://router/page/changephone"
    const val KF_SCHEME_PATH_CHANGE_PHONE = "/page/changephone"

    //修改密码
    const val KF_SCHEME_PAGE_CHANGE_PASSWORD = "kfhxztravel://router/page/changepwd"
    const val KF_SCHEME_PATH_CHANGE_PASSWORD = "/page/changepwd"

    // 经常使用的地址
    const val KF_SCHEME_PAGE_USUAL_ADDRESS_SETUP = "kfhxztravel://router/page/usualaddress"
    const val KF_SCHEME_PATH_USUAL_ADDRESS_SETUP = "/page/usualaddress"

    // 支付设置
    const val KF_SCHEME_PAGE_PAYMENT_SETUP = "kfhxztravel://king_flower/kfwallet"
    const val KF_SCHEME_PATH_PAYMENT_SETUP = "/kfwallet"

    // 第三方页面
    const val KF_SCHEME_PAGE_THIRD_PARTY_WEB = "kfhxztravel://king_flower/thirdPartyWeb"
    const val KF_SCHEME_PATH_THIRD_PARTY_WEB = "/thirdPartyWeb"

    // 设置页面
    const val KF_SCHEME_PAGE_SETTING = "kfhxztravel://king_flower/setting"
    const val KF_SCHEME_PATH_SETTING = "/setting"

    // 会员账号安全页面
    const val KF_SCHEME_PAGE_ACCOUNT_SAFETY = "kfhxztravel://king_flower/account_safety"
    /**
     * Despite the SETTING in its name, this is the account-safety path, paired with
     * KF_SCHEME_PAGE_ACCOUNT_SAFETY.
     */
    const val KF_SCHEME_PATH_SETTING_ACCOUNT_SAFETY = "/account_safety"

    // 权限设置页面
    const val KF_SCHEME_PAGE_SETTING_PERMISSION = "kfhxztravel://router/page/permissionsetting"
    const val KF_SCHEME_PATH_SETTING_PERMISSION = "/page/permissionsetting"

    // 城市服务列表页
    const val KF_SCHEME_PATH_SELECT_CITY = "/cityList"

    // 消息通知页
    const val KF_SCHEME_PAGE_MSG_NOTIFICATION = "kfhxztravel://king_flower/notification"
    const val KF_SCHEME_PATH_MSG_NOTIFICATION = "/notification"

    // 多因素验证
    const val KF_SCHEME_PAGE_MFA_VERIFY = "kfhxztravel://router/page/multifactorverify"
    const val KF_SCHEME_PATH_MFA_VERIFY = "/page/multifactorverify"
}

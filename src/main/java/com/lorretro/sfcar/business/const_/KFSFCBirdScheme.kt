/*
 * Holds Bird scheme URIs as compile-time string constants, along with string keys for parameters
 * that go with them. Every URI uses the kfhxztravel scheme, and all but one use host sfc with a
 * path under /bird.
 */
package com.lorretro.sfcar.business.const_

object KFSFCBirdScheme {

    const val SFC_BIRD_SCHEME_OPEN_MORE_OPERATION = "kfhxztravel://sfc/bird/more_operation/open"
    const val SFC_BIRD_SCHEME_ALARM = "kfhxztravel://sfc/bird/safety_shield/open_alarm"
    const val SFC_BIRD_SCHEME_CALL = "kfhxztravel://sfc/bird/phone/call"

    const val SFC_BIRD_SCHEME_OPEN_IM = "kfhxztravel://sfc/bird/im/open"
    const val SFC_BIRD_SCHEME_IM_IM_UNREAD_COUNT = "kfhxztravel://sfc/bird/im/unread_count"

    const val SFC_BIRD_SCHEME_OPEN_SHARE = "kfhxztravel://sfc/bird/share_journey/open_share"

    const val SFC_BIRD_SCHEME_CANCEL_ORDER = "kfhxztravel://sfc/bird/wait/cancel_order"

    const val SFC_BIRD_SCHEME_PREPAY= "kfhxztravel://sfc/bird/prepay/createprepay"

    /**
     * This URI's host is bird, not sfc, so it shares no host with the other URIs here.
     */
    const val SFC_BIRD_SCHEME_REFRESH_END_SERVICE_PAGE = "kfhxztravel://bird/refresh/end_service_page"

    const val SFC_BIRD_SCHEME_OPERATION_ACTION = "kfhxztravel://sfc/bird/operation_area/action"
    /**
     * Key values mix a camelCase form and a prefixed snake_case form, so always use the exact
     * strings given.
     */
    const val SFC_BIRD_PARAM_KEY_OPERATION_ACTION = "operationClickAction"

    const val SFC_BIRD_PARAM_KEY_OPEN_IM = "bird_call_param_key_open_im"
    const val SFC_BIRD_PARAM_KEY_UNREAD_COUNT = "bird_call_param_key_im_unread_count"

    const val SFC_BIRD_PARAM_KEY_MORE_ACTION = "operationMoreAction"
    const val SFC_BIRD_PARAM_KEY_IS_AVAILABLE = "bird_call_param_kay_is_available"
    const val SFC_BIRD_PARAM_KEY_ERR_MSG = "bird_call_param_kay_err_msg"
}

/*
 * Enumerates button actions, each holding its string name in actionName; CANCEL_ORDER and
 * CANCEL_TRIP are separate entries with different names.
 */
package com.lorretro.sfcar.business.const_

enum class KFSFCButtonActionType(val actionName: String) {
    MORE("button_open_more"),
    ALARM("button_emergency"),
    PHONE("button_phone_call"),
    IM("button_im"),
    WAIT_IM("button_im_list"),
    SHARE("button_share_trip"),
    CUSTOMER_SERVICE("button_need_help"),
    CANCEL_ORDER("button_cancel_order"),
    CANCEL_TRIP("button_cancel_trip"),
    PREPAY("button_pre_pay")
}

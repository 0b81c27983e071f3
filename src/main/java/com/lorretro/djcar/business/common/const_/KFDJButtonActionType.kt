/*
 * Maps each operation-area button kind to its action string. For example, ALARM maps to
 * "button_emergency".
 */
package com.lorretro.djcar.business.common.const_

enum class KFDJButtonActionType(val actionName: String) {
    MORE("more"),
    ALARM("button_emergency"),
    PHONE("button_phone_call"),
    IM("button_im"),
    SHARE("button_share_trip"),
    CUSTOMER_SERVICE("button_need_help"),
    CANCEL_ORDER("button_cancel_order"),
    CANCEL_TRIP("button_cancel_trip")
}

/*
 * Maps page codes and resource states to the string keys used to look up xpanel, popup and
 * red-packet resources. Every lookup can take a suffix, and only the value 1 switches to the
 * "_zaoniao" variant of the key.
 */
package com.zenvinia.onecar.lorretro.component.misoperation

object LorreTroResourceConstant {

    /**
     * Picks between key variants in getXpanelKey and getPopupKey. NULL is the default and matches
     * no variant.
     */
    enum class ResourceState {
        NULL,
        WAIT_SERVICE, // 等待接单
        IN_SERVICE, //进行中
        NOT_PAY,//待支付
        PAYED, //已支付
        CANCEL, //已取消
        PAYED_BOTTOM  //支付后底部浮层
    }

    /**
     * Uses suffix 0 and state NULL, so code 1010 resolves to "p_waiting_car_xpanel" and code 1015
     * resolves to "p_pay_finish_xpanel".
     */
    fun getXpanelKeyForCode(code: Int): String {
        return getXpanelKey(code)
    }

    fun getWaitingRespXpanelKey(code: Int, suffix: Int): String {
        return getXpanelKey(1005, suffix)
    }

    /**
     * Only codes 1010 and 1015 look at resState. For example, code 1015 with NOT_PAY gives
     * "p_end_xpanel", and any other state gives "p_pay_finish_xpanel".
     */
    fun getXpanelKey(
        code: Int,
        suffix: Int = 0,
        resState: ResourceState = ResourceState.NULL
    ): String {
        val fieldsKey: String
        fieldsKey = when (code) {
            1001 -> "p_home_xpanel"
            1005 -> "p_waiting_resp_xpanel"
            1010 -> if (resState == ResourceState.IN_SERVICE) "p_running_xpanel" else "p_waiting_car_xpanel"
            1015 -> if (resState == ResourceState.NOT_PAY) "p_end_xpanel" else "p_pay_finish_xpanel"
            1020 -> "p_cancel_xpanel"
            1030 -> "p_bubble_xpanel"
            1035 -> "p_waiting_resp_xpanel"
            else -> ""
        }
        return if (suffix == 1) "${fieldsKey}_zaoniao" else fieldsKey
    }

    /**
     * NULL and WAIT_SERVICE fall into the else branch and give an empty key.
     */
    fun getPopupKey(resState: ResourceState, suffix: Int): String {
        var resourceKey = ""
        when (resState) {
            ResourceState.IN_SERVICE -> {
                resourceKey = "p_running_popup"
            }

            ResourceState.NOT_PAY -> {
                resourceKey = "p_end_popup"
            }

            ResourceState.PAYED -> {
                resourceKey = "p_pay_finish_popup"
            }
            ResourceState.PAYED_BOTTOM -> {
                resourceKey = "p_pay_finish_bottom_icon"
            }
            ResourceState.CANCEL -> {
                resourceKey = "p_cancel_popup"
            }
            else -> {
                resourceKey = ""
            }
        }
        return if (suffix == 1) resourceKey + "_zaoniao" else resourceKey
    }

    fun getRedPacketKey(suffix: Int): String {
        return if (suffix == 1) "p_running_red_packet_zaoniao" else "p_running_red_packet"
    }
}

/*
 * Sends analytics events for the bubble's bottom text and traction position through
 * LorreTroOmegaHelper. Each method starts a map with page=bubble and adds each argument only when
 * it is not null, under a fixed key. It then sends the map under its own event name, so a null
 * argument drops its key instead of sending an empty value.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.utils

import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper

object KFCouponOmegaUtil {

    /**
     * page	string	页面
     * bubble_id	string/null	泡泡id
     * scene	string/null	场景id
     */
    @JvmStatic
    fun trackBottomTxtCK(bubbleId: String?, scene: String?) {
        // The map's value type is Any, which is not nullable, so optional values can only go in
        // through let.
        val params = mutableMapOf<String, Any>("page" to "bubble")
        bubbleId?.let {
            params["bubble_id"] = it
        }
        scene?.let {
            params["scene"] = it
        }
        // Takes the same arguments as trackBottomTxtSW and builds the same map; only the event
        // name differs.
        LorreTroOmegaHelper.trackEvent("kf_bubble_bottom_txt_ck", params)
    }

    /**
     * page	string	页面
     * bubble_id	string/null	泡泡id
     * scene	string/null	场景id
     */
    @JvmStatic
    fun trackBottomTxtSW(bubbleId: String?, scene: String?) {
        val params = mutableMapOf<String, Any>("page" to "bubble")
        bubbleId?.let {
            params["bubble_id"] = it
        }
        scene?.let {
            params["scene"] = it
        }
        LorreTroOmegaHelper.trackEvent("kf_bubble_bottom_txt_sw", params)
    }

    /**
     * 泡泡牵引位点击
     * page	string	页面
     * scene	string/null	场景id
     * status	int/null	泡泡状态
     * bt_type	int/null	按钮类型
     * bt_status	int/null	按钮状态
     */
    @JvmStatic
    @JvmOverloads
    fun trackTractionPositionCK(scene: String?,
                                status: Int?,
                                btType: Int?,
                                btStatus: Int?,
                                isSkin: Int? = null) {
        // is_skin is the only optional parameter. With @JvmOverloads, Java callers also get a
        // four-argument version that passes null, so the key is left out.
        val params = mutableMapOf<String, Any>("page" to "bubble")
        scene?.let {
            params["scene"] = it
        }
        status?.let {
            params["status"] = it
        }
        btType?.let {
            params["bt_type"] = it
        }
        btStatus?.let {
            params["bt_status"] = it
        }
        isSkin?.let {
            params["is_skin"] = it
        }
        // A call with only scene set, e.g. ("s1", null, null, null), sends just page and scene.
        LorreTroOmegaHelper.trackEvent("kf_bubble_traction_position_ck", params)
    }

    /**
     * 泡泡牵引位曝光
     * page	string	页面
     * scene	string/null	场景id
     * status	int/null	泡泡状态
     */
    @JvmStatic
    @JvmOverloads
    fun trackTractionPositionSW(scene: String?,
                               status: Int?,
                               isSkin: Int? = null) {
        // Follows the click method above but without the button fields; status 2 and no skin sends
        // page, scene and status.
        val params = mutableMapOf<String, Any>("page" to "bubble")
        scene?.let {
            params["scene"] = it
        }
        status?.let {
            params["status"] = it
        }
        isSkin?.let {
            params["is_skin"] = it
        }
        LorreTroOmegaHelper.trackEvent("kf_bubble_traction_position_sw", params)
    }


}

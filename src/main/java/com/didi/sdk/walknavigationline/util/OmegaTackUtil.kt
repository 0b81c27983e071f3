/*
 * Sends two Omega tracking events with no parameters: one when the walking-navigation bubble is
 * shown and one when it is clicked. Callers choose when to fire them.
 */
package com.didi.sdk.walknavigationline.util

import com.didichuxing.omega.sdk.Omega

/**
 * desc  : omega 跟踪
 */
internal object OmegaTackUtil {
    /**
    埋点ID:map_pt_walkguidedbubble_sw	步行导航气泡曝光	中转步行导航气泡曝光
     */
    fun map_pt_walkguidedbubble_sw() {
        Omega.trackEvent("map_pt_walkguidedbubble_sw")
    }

    /**
     * 步行导航气泡点击
     */
    fun map_pt_walkguidedbubble_ck() {
        Omega.trackEvent("map_pt_walkguidedbubble_ck")
    }
}

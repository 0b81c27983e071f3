/*
 * Sends minibus map analytics events through Omega: a click event tagged with which element was
 * tapped, and a show event with no parameters.
 */
package com.didi.map.flow.scene.minibus

import androidx.annotation.IntDef
import com.didichuxing.omega.sdk.Omega
import com.sdk.poibase.L

object MinibusOmegaUtils {
    const val CLICK_TYPE_DEPARTURE = 1
    const val CLICK_TYPE_DESTINATION = 2
    const val CLICK_TYPE_EXPLAIN_BUBBLE = 3
    
    /**
     * Together with SOURCE retention, this lets lint limit callers to these three values, and the
     * annotation is not kept at runtime.
     */
    @IntDef(
        CLICK_TYPE_DEPARTURE,
        CLICK_TYPE_DESTINATION,
        CLICK_TYPE_EXPLAIN_BUBBLE
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ClickType
    
    fun trackMinibusBubbleClickEvent(@ClickType clickType: Int) {
        L.i("MinibusOmegaUtils", "trackMinibusBubbleClickEvent() clickType== $clickType")
        val params = HashMap<String, Any>().apply {
            // The click type is the event's only parameter, sent under the key ck_type.
            put("ck_type", clickType)
        }
        Omega.trackEvent("wyc_lcar_pas_map_ck", params)
    }
    
    fun trackMinibusSceneShowEvent() {
        L.i("MinibusOmegaUtils", "trackMinibusSceneShowEvent()")
        val params = HashMap<String, Any>()
        // The parameter map is empty, so only the event name is reported.
        Omega.trackEvent("wyc_lcar_pas_map_sw", params)
    }
}

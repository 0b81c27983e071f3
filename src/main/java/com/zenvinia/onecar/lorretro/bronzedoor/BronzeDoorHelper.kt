/*
 * Configures the BronzeDoor SDK singleton and guards refresh calls that are forwarded to it.
 * initBronzeDoor builds a BDConfig that wires in BronzeDoorRequest for network calls,
 * BronzeTemplateSupplier, BronzeLogger and BronzeTrack. It then registers
 * KfComponentUniversalTemplate under several template names, each with its component name in an
 * extras map. refreshComponent drops Fragment pages that are leaving or have no view, then hands
 * the call to the same singleton.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

import android.app.Application
import androidx.fragment.app.Fragment
import com.didi.sdk.foundation.bronzedoor.BDConfig
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.zenvinia.onecar.lorretro.bronzedoor.base.KfComponentUniversalTemplate
import com.zenvinia.sdk.util.LogUtil
import java.util.Arrays
import kotlin.jvm.JvmStatic

object BronzeDoorHelper {

    /**
     * Key in the extras map given to registerTemplate; its value is the component name bound to
     * that registration.
     */
    const val KEY_COMPONENT_NAME = "key_component_name"

    @JvmStatic
    fun refreshComponent(
        bdPage: IBDPage,
        componentNames: Array<String>,
        reqBizParams: Map<String, Any>? = null,
        callback: ComponentCallback? = null
    ) {
        if (bdPage is Fragment) {
            // A fragment that is being removed or is not attached gets nothing refreshed; the
            // names are only logged.
            if (bdPage.isRemoving || !bdPage.isAdded) {
                LogUtil.fi("BronzeDoorHelper refreshComponent notAdd or remove ${Arrays.toString(componentNames)}")
                return
            }
            when {
                // viewLifecycleOwner throws IllegalStateException when the fragment has no view,
                // for example after onDestroyView. runCatching turns that into a logged skip
                // instead of a crash. Pages that are not Fragments skip both checks.
                kotlin.runCatching { bdPage.viewLifecycleOwner }.exceptionOrNull() != null -> {
                    LogUtil.fi("BronzeDoorHelper refreshComponent exception intercept ${Arrays.toString(componentNames)}")
                    return
                }
                else -> Unit
            }
        }
        BronzeDoor.getInstance().refreshComponent(bdPage, componentNames, reqBizParams, callback)
    }

    fun initBronzeDoor(application: Application) {
        BronzeDoor.getInstance().initialize(
            BDConfig.Builder()
                .app(application)
                .bdRequest(BronzeDoorRequest())
                .templateSupplier(BronzeTemplateSupplier())
                .logDelegate(BronzeLogger())
                .trackDelegate(BronzeTrack())
                .build()
        )
        // Page slots with no template of their own render their component through the universal
        // template, registered under the component's name (and the price info's named template).
        arrayOf(
            "driver_card", "trip_driver_card", "trip_driver_operation", "trip_price_info", "safety_convoy",
            "im_entrance", "phone_entrance", "weather", "SAVE_CARD", "wait_pick_up_dialogue",
            "trip_float_resource", "map_banner"
        ).forEach { registerUniversal(it, it) }
        // Maps "trip_price_info-normal_template" to component "trip_price_info", so the bare name
        // registered above and this suffixed name both reach the same component.
        registerUniversal(BronzeDoorTemplateName.TripPriceInfo, BronzeDoorComponentName.TripPriceComp)
    }

    /**
     * Every registration uses the same template class; only templateName and the extras map
     * differ.
     */
    private fun registerUniversal(templateName: String, componentName: String) {
        BronzeDoor.getInstance().registerTemplate(
            templateName, KfComponentUniversalTemplate::class.java, mapOf(KEY_COMPONENT_NAME to componentName)
        )
    }
}

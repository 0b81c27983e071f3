/*
 * Bridges named calls from JavaScript into native actions, with one dispatch method that switches
 * on the function name and settles the promise with code 0 on success or code 1 plus a message.
 * For "createNewTripEstimate" it builds start and end Address objects and an optional stopover
 * list from the map, then packs them into a Bundle. That Bundle is handed to OneNavigation
 * together with a back-stack count of 2. For "openThirdWeb" and "openPayWeb" it checks the
 * captured context and the URL, then opens a web page. A function name matching none of the three
 * settles nothing.
 */
package com.zenvinia.onecar.drn.turbo

import android.content.Context
import android.os.Bundle
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboOrderServiceSpec
import com.didi.sdk.address.address.entity.Address
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.onecar.lorretro.component.stopover.entry.KFStopoverModel
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.drn.util.getDoubleOrNull
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.drn.util.getArrayOrNull
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.resolveCallback
import com.zenvinia.sdk.drn.util.toList
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.util.LogUtil
import java.util.ArrayList

class KFTurboOrderServiceModule(reactContext: ReactApplicationContext?):
    NativeTurboOrderServiceSpec(reactContext) {

    /**
     * Read once, when the module is constructed. The web branches only test it for null and never
     * pass it on, so a business context that appears later is not seen.
     */
    private val mainContext: Context? = BusinessContextManager.getInstance().curBusinessContext?.context

    /**
     * Absent string fields become empty strings and an absent cityId becomes -1. Latitude and
     * longitude are set only when present, otherwise they keep the Address defaults.
     */
    private fun createAddressModel(params: ReadableMap): Address {
        return Address().apply {
            params.getDoubleOrNull("latitude")?.let {
                latitude = it.toDouble()
            }
            params.getDoubleOrNull("longitude")?.let {
                longitude = it.toDouble()
            }
            uid = params.getStringOrNull("poiId") ?: ""
            address = params.getStringOrNull("address") ?: ""
            displayName = params.getStringOrNull("displayName") ?: ""
            cityId = params.getIntOrNull("cityId") ?: -1
            cityName = params.getStringOrNull("cityName") ?: ""
            srcTag = params.getStringOrNull("srctag") ?: ""
        }
    }

    /**
     * Every early return settles the promise before returning, so the JavaScript side always gets
     * one answer for the three known names.
     */
    override fun method(functionName: String?, params: ReadableMap?, cb: Promise?) {
        LogUtil.fi("KFTurboOrderServiceModule " + functionName + ", " + params)
        if (functionName == "createNewTripEstimate") {
            // A missing start or end map fails the call with code 1 before any navigation happens.
            val startAddressMap = params.getMapOrNull("start_address") ?: run {
                resolveCallback(cb, 1, "startAddress null")
                return
            }
            val endAddressMap = params.getMapOrNull("end_address") ?: run {
                resolveCallback(cb, 1, "endAddress null")
                return
            }
            // Stopovers are optional; a missing array is not an error.
            val wayPoints = params.getArrayOrNull("stopover_points")
            val startAddress = createAddressModel(startAddressMap)
            val endAddress = createAddressModel(endAddressMap)
            // Each stopover is re-serialised to JSON and parsed as KFStopoverModel, and null
            // results are dropped. Any exception anywhere in the conversion turns the whole list
            // into null rather than failing the call.
            val wp = try {
                wayPoints.toList()
                    .map {
                        GsonUtil.fromJson(GsonUtil.toJson(it), KFStopoverModel::class.java)
                    }
                    .filterNotNull()
                    .toCollection(ArrayList())
            } catch (e: Throwable) {
                null
            }
            val bundle = Bundle().apply {
                putSerializable("re_estimate_start_address", startAddress)
                putSerializable("re_estimate_end_address", endAddress)
                // An empty or failed stopover list leaves the key out of the Bundle entirely.
                if (!wp.isNullOrEmpty()) {
                    putSerializable("re_estimate_way_points", wp)
                }
            }
            OneNavigation.popBackStack(2, bundle)
            // Success is reported right after the navigation call, without any result from it.
            resolveCallback(cb, 0, "")
        } else if (functionName == "openThirdWeb") {
            mainContext ?: run {
                resolveCallback(cb, 1, "context null")
                return
            }
            val newLink = params.getStringOrNull("url")
            if (newLink.isNullOrEmpty()) {
                resolveCallback(cb, 1, "newLink null")
                return
            }
            // The only difference from the payment branch is the extra true argument.
            LogicUtil.openWebPage(
                newLink, true
            )
            resolveCallback(cb, 0, "")
        } else if (functionName == "openPayWeb") {
            mainContext ?: run {
                resolveCallback(cb, 1, "context null")
                return
            }
            val url = params.getStringOrNull("url")
            if (url.isNullOrEmpty()) {
                resolveCallback(cb, 1, "url null")
                return
            }
            LogicUtil.openWebPage(
                url
            )
            resolveCallback(cb, 0, "")
        }
    }

    /**
     * Nothing to release, since this module registers no listeners of its own.
     */
    override fun invalidate() {

    }
}

/*
 * Bundles the settings for picking an address: the host FragmentActivity, which address type is
 * being chosen, the pass-way slot index, and switches for an add-pass-way button and a
 * favorites-manager entrance, plus an optional share callback.
 */
package com.sdk.od.model

import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity

import com.sdk.od.constant.ODAddressType
import com.sdk.poibase.AddressSharePoiCallback

/**
 * Java callers may pass only activity and addressType. The rest then default to 0, false, null and
 * false in that order.
 */
class ODSelectPoiConfig @JvmOverloads constructor(
    @NonNull
    var activity: FragmentActivity,
    var addressType: ODAddressType,
    var selectPassWayIndex: Int = 0,
    var isAddPassWayButton: Boolean = false,
    var sharePoiCallback: AddressSharePoiCallback? = null,
    var isShowFavoritesManagerEntrance: Boolean = false
) {

    /**
     * Prints each field, with the activity and callback shown through their own toString.
     */
    override fun toString(): String {
        val stringBuild = StringBuilder()
        stringBuild.append("{activity:$activity" + "_addressType:${addressType.name}"
                + "_selectPassWayIndex:${selectPassWayIndex}"
                + "_isAddPassWayButton:$isAddPassWayButton"
                + "_sharePoiCallback:$sharePoiCallback"
                + "_isShowFavoritesManagerEntrance:")
        stringBuild.append(isShowFavoritesManagerEntrance)
        stringBuild.append('}')
        return stringBuild.toString()
    }
}

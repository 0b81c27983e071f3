/*
 * Reads and writes the ride type as an Int under the "ride_type" key in PoiStore. Reads pass 0 as
 * the default.
 */
package com.didi.map.flow.utils

import android.content.Context
import com.sdk.poibase.store.PoiStore

fun getUserRideTypePreference(uid: String? = null, context: Context) =
    PoiStore.getInstance(context)
        .getInt("ride_type", 0)

fun saveUserRideTypePreference(uid: String? = null, context: Context, type: Int) {
    PoiStore.getInstance(context)
        .putAndSave("ride_type", type)
}

/*
 * Mutable location record built either from raw values or by copying an Android Location. It
 * stamps a wall-clock creation time and carries extra data in two forms: a Bundle and a map of
 * DLocationExtra objects keyed by class name. putDLocationExtra stores at most one extra per
 * runtime class, and both getters look it up by the requested class's name.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.SystemClock

import androidx.annotation.Keep

@Keep
data class DLocation(
    var longitude: Double,
    var latitude: Double,
    var accuracy: Float = 0f,
    var time: Long = 0,
    var altitude: Double = 0.0,
    var bearing: Float = 0.0f,
    var speed: Float = 0.0f,
    var elapsedRealtimeMs: Long = SystemClock.elapsedRealtime(),
    var verticalAccuracy: Float = 0.0f,
    var isMockGps: Boolean = false,
    var provider: String = "",
    var source: String = ""
) {
    var extraInfo : Bundle? = Bundle()
    /**
     * Set from the wall clock when the object is built, separately from time, which comes from the
     * fix.
     */
    var localTime : Long = System.currentTimeMillis()

    // elapsedRealtimeMs keeps its default; provider is used as the source too
    constructor(location: Location): this(
        longitude = location.longitude,
        latitude = location.latitude,
        accuracy = location.accuracy,
        time = location.time,
        altitude = location.altitude,
        bearing = location.bearing,
        speed = location.speed,
        verticalAccuracy = if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O
            && location.hasVerticalAccuracy()){
            // Reached only on API 26 or later when the fix reports vertical accuracy; otherwise 0
            // is stored.
            location.verticalAccuracyMeters
        }else {
            0f
        },
        isMockGps = false,
        provider = location.provider,
        source = location.provider
    ){
        // Cloning means that adding or removing keys on the Location's extras afterwards doesn't
        // change this Bundle; missing extras become an empty Bundle.
        this.extraInfo = if (location.extras != null) location.extras.clone() as Bundle else Bundle()
    }

    val dLocationExtraMap: MutableMap<String, DLocationExtra> by lazy {
        mutableMapOf<String, DLocationExtra>()
    }

     inline fun <reified T : DLocationExtra> getDLocationExtra(): T? {
        // The lookup key is the exact class name, so an extra stored as a subclass isn't found by
        // asking for its parent type.
        return dLocationExtraMap[T::class.java.name] as T?
    }

    fun <T : DLocationExtra> getDLocationExtra(clazz: Class<T>): T? {
        val extra = dLocationExtraMap[clazz.name] ?: return null
        // The isInstance check yields null rather than throwing a cast error if the stored value
        // isn't a T.
        return if (clazz.isInstance(extra)) clazz.cast(extra) else null

    }

    fun putDLocationExtra(dLocationExtra: DLocationExtra?){
        dLocationExtra?.let {
            // The key comes from the runtime class, so a later extra of the same class replaces
            // the earlier one; a null argument is ignored.
            dLocationExtraMap[it::class.java.name] = it
        }
    }


    companion object {
        const val BUNDLE_KEY_FLP_SIMPLIFIED_STRATEGY = "bundle_key_flp_simplified_strategy"
        const val BUNDLE_KEY_FLP_STRATEGY = "bundle_key_flp_strategy"
    }
}

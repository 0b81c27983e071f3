package com.didichuxing.bigdata.dp.locsdk.common

/**
 * Receives the fixes of a DLocationPlugin, or why it could not give one.
 */
interface DLocationListener {
    fun onLocationChanged(dLocation: DLocation)

    fun onLocationError(dLocationError: DLocationError?)
}

/*
 * Validity checks on a location: one flags any NaN or infinite field, the other checks coordinate
 * ranges.
 */
package com.didichuxing.bigdata.dp.locsdk.common.ext

import com.didichuxing.bigdata.dp.locsdk.common.DLocation

fun DLocation.isNaNError(): Boolean {
    return latitude.isInfinite() || latitude.isNaN()
            || longitude.isInfinite() || longitude.isNaN()
            || accuracy.isInfinite() || accuracy.isNaN()
            || bearing.isInfinite() || bearing.isNaN()
            || speed.isInfinite() || speed.isNaN()
}
fun DLocation.locCorrect(): Boolean {
    val longitude = longitude
    val latitude = latitude
    // Bounds are inclusive, so longitude 180 and latitude -90 pass, while the exact point 0,0
    // fails.
    return (longitude != 0.0 || latitude != 0.0)
            && !(longitude > 180) && !(latitude > 90)
            && !(longitude < -180) && !(latitude < -90)
}

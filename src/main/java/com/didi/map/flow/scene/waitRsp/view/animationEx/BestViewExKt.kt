@file:JvmName("BestViewExKt")

package com.didi.map.flow.scene.waitRsp.view.animationEx

import com.didi.common.map.Map
import com.didi.common.map.internal.IMapElement
import com.didi.common.map.model.CameraPosition
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.flow.utils.BestViewUtil
import kotlin.math.cos

/** Metres per degree of latitude, used to turn a radius into a lat/lng span. */
private const val METERS_PER_DEGREE = 111320.0

/**
 * Fits the elements inside the padding (none when null).
 */
fun Map.doBestView(isAnimated: Boolean, elements: List<IMapElement>, padding: Padding?) {
    BestViewUtil.doBestView(this, isAnimated, elements, padding, Padding(0, 0, 0, 0))
}

/**
 * The zoom level at which a circle of radius metres around center fits inside the padding. Without
 * a radius the current zoom is kept.
 */
fun Map.doBestLevel(center: LatLng, radius: Float?, padding: Padding?): Float {
    val current = cameraPosition?.zoom?.toFloat() ?: 0f
    if (radius == null || radius <= 0f) {
        return current
    }
    val latSpan = radius / METERS_PER_DEGREE
    val lngSpan = radius / (METERS_PER_DEGREE * cos(Math.toRadians(center.latitude)))
    val leftTop = LatLng(center.latitude + latSpan, center.longitude - lngSpan)
    val rightBottom = LatLng(center.latitude - latSpan, center.longitude + lngSpan)
    val p = padding ?: Padding(0, 0, 0, 0)
    return calculateZoomToSpanLevel(p.left, p.right, p.top, p.bottom, leftTop, rightBottom)
}

/**
 * Moves the camera to target at the given zoom and tilt, keeping the current bearing, inside the
 * padding. Nothing happens without a target.
 */
fun Map.doBestView(
    isAnimated: Boolean,
    zoom: Float,
    target: LatLng?,
    padding: Padding?,
    tilt: Float,
    duration: Int,
    callback: Map.CancelableCallback?
) {
    if (target == null) {
        return
    }
    padding?.let { setPadding(it.left, it.top, it.right, it.bottom) }
    val position = CameraPosition.builder()
        .target(target)
        .zoom(zoom)
        .tilt(tilt)
        .bearing(cameraPosition?.bearing ?: 0f)
        .build()
    val update = CameraUpdateFactory.newCameraPosition(position)
    if (isAnimated) {
        animateCamera(update, duration, callback)
    } else {
        moveCamera(update)
    }
}

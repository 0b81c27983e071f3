/*
 * Base for wait-for-response animations. It holds the map view, start and end markers, padding and
 * marker group that subclasses animate, each set through a chained setter that returns the same
 * instance. startAnimation and stopAnimation are empty open hooks, and destroyMapElement clears
 * all five references.
 */
package com.didi.map.flow.scene.waitRsp.view.animation

import com.didi.common.map.MapView
import com.didi.common.map.model.Marker
import com.didi.common.map.model.Padding
import com.didi.map.flow.component.address.StartEndAllMarkers

open class WaitRspAnimation {

    /**
     * Only runs block and returns its result; it adds no type check of its own.
     */
    fun <T> identifyType(block: () -> T): T {
        return block()
    }

    var mMapView: MapView? = null
    var mStartMarker: Marker? = null
    var mEndMarker: Marker? = null
    var mPadding: Padding? = null

    var mStartEndAllMarkers: StartEndAllMarkers? = null

    fun mapView(mMapView: MapView?) = this.apply {
        this.mMapView = mMapView
    }

    fun startMarker(mStartMarker: Marker?) = this.apply {
        this.mStartMarker = mStartMarker
    }

    fun endMarker(mEndMarker: Marker?) = this.apply {
        this.mEndMarker = mEndMarker
    }

    fun padding(mPadding: Padding?) = this.apply {
        this.mPadding = mPadding
    }

    fun startEndAllMarkers(mStartEndAllMarkers: StartEndAllMarkers?) = this.apply {
        this.mStartEndAllMarkers = mStartEndAllMarkers
    }

    open fun startAnimation() {

    }

    open fun stopAnimation() {

    }

    open fun destroyMapElement() {
        mMapView = null
        mPadding = null
        mStartMarker = null
        mEndMarker = null
        mStartEndAllMarkers = null
    }
}

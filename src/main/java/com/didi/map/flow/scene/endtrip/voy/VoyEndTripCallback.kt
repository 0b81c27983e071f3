/*
 * Lets the host choose what is drawn, frame the camera, and receive walk-route results or error
 * codes.
 */
package com.didi.map.flow.scene.endtrip.voy

interface VoyEndTripCallback {
    fun isShowLocationMarker(): Boolean
    fun isBestViewZoomToEndPoint(): Boolean
    fun onWalkLineChanged(etaM: Int, distance: Int)
    fun onWalkFailure(error: Int)
    fun isShowVoyEndTripWalkLine(): Boolean
}

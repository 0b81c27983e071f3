/*
 * Declares the map operations of the confirm stage: placing two pairs of markers, fitting the
 * camera inside a padding, drawing and removing a route, drawing a walking path, and showing or
 * hiding info windows.
 */
package com.didi.map.flow.scene.order.confirm.voy

import android.view.View
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.waitRsp.view.enums.InfoWindowEnum

interface IVoyConfirmController {
    fun setStartAndEndMarker(startEndMarkerModel: StartEndMarkerModel?, pickUpDropOffMarkerModel: StartEndMarkerModel?)
    fun doBestView(padding: Padding)
    fun setRouteInfo(voySimpleRouteParam: VoySimpleRouteParam)
    fun setPickUpWalkInfo(walkPoint: ArrayList<LatLng>)
    /**
     * Info windows are keyed by InfoWindowEnum, so hideInfoWindow needs only the type to address a
     * window shown here.
     */
    fun showInfoWindow(view: View, type: InfoWindowEnum, listener: CollisionMarker.OnCollisionMarkerClickListener?)
    fun hideInfoWindow(type: InfoWindowEnum)
    fun removeRoute()
}

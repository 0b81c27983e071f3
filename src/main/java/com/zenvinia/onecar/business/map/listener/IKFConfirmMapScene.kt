/*
 * Declares the map operations of the order-confirmation stage. A caller switches into the scene
 * with bubble and confirm callbacks and a multi-route flag. It then manages start, end and
 * waypoint markers and their info windows, removes the route, fits the camera and updates car
 * sliding and the route id.
 */
package com.zenvinia.onecar.business.map.listener

import android.view.View

import com.didi.common.map.Map
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.sdk.poibase.PoiSelectParam

interface IKFConfirmMapScene {

    fun switchToConfirmMapScene(bubbleInfoCallback: OrderConfirmSceneParam.BubbleInfoCallBack, orderConfirmCallback: OrderConfirmSceneParam.IOrderConfirmCallback, isMultiRoute: Boolean)

    fun updateStartEndMarker()

    /**
     * The select params are typed with Any for both type arguments, so callers pass them
     * unparameterised.
     */
    fun startPoiSelector(params: PoiSelectParam<Any, Any>, requestCode: Int, targetAddressType: Int)

    fun clear()

    fun showStartInfoWindow(view: View, clickListener: CollisionMarker.OnCollisionMarkerClickListener)

    fun showEndInfoWindow(view: View, clickListener: CollisionMarker.OnCollisionMarkerClickListener)

    fun showWayPointMarker(latLng: LatLng, view: View?, listener: CollisionMarker.OnCollisionMarkerClickListener)

    fun removeWayPointCollisonMarkerInfoWindow()

    fun removeRoute()

    /**
     * Both paddings default to 0, so doBestView() with no arguments is valid; overriding
     * implementations inherit these defaults and cannot redeclare them.
     */
    fun doBestView(topPadding: Int = 0, bottomPadding: Int = 0)

    fun updateCarSlidingInterval(interval: Int)

    fun showStartDescriptionMarker(view: View, listener: Map.OnMarkerClickListener)

    fun  setRouteId(routeId: Long)

}

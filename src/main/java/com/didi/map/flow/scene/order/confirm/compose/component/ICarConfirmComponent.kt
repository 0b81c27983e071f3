/*
 * Contract for the car confirm-page map component. It extends the shared lifecycle with drawing
 * and removing the route, updating start and end markers, showing and removing info windows on
 * those markers with click listeners, and setting the order type, route id, multi-route toast,
 * sliding interval, route visibility and reset-button listener.
 */
package com.didi.map.flow.scene.order.confirm.compose.component

import android.view.View

import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.global.IShowResetButtonListener
import com.didi.map.flow.scene.order.confirm.compose.model.CombinedRouteInfo
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum

interface ICarConfirmComponent : IConfirmComponent {

    /**
     * Takes no points, unlike updateRouteInfo, which receives combined route data.
     */
    fun updateRoute()

    fun updateRouteInfo(routeInfo: CombinedRouteInfo?)

    fun removeRoute()

    fun updateStartEndMarker(startEndMarkerModel: StartEndMarkerModel?)

    fun updateStartEndModel(startEndMarkerModel: StartEndMarkerModel?)

    fun showStartMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean

    fun removeStartMarkerInfoWindow()

    fun showEndMarkerInfoWindow(view: View, listener: CollisionMarker.OnCollisionMarkerClickListener?): Boolean

    fun removeEndMarkerInfoWindow()

    fun setCarTypeToastWithMultiRoute(toast: String?)

    fun setOrderType(orderTypeEnum: OrderTypeEnum?)

    fun setRouteId(routeId: Long)
    //通过底部sheet滑动
    fun updateCarSlidingInterval(interval: Int)
    //是否显示车型线路
    fun showCarRoute(isShow: Boolean)

    fun setShowResetButtonListener(listener: IShowResetButtonListener?)
}

/*
 * Contract for a map component that is given a VoySimpleRouteParam and a pick-up walking path as a
 * list of LatLng points, and that hands back the Line objects it holds.
 */
package com.didi.map.flow.component.voyroute

import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Line
import com.didi.map.flow.component.IComponent
import com.didi.map.flow.scene.order.confirm.voy.VoySimpleRouteParam

interface IVoySimpleRouteComponent<T> : IComponent<T> {
    fun setRouteInfo(voySimpleRouteParam: VoySimpleRouteParam)
    fun setPickUpWalkInfo(walkPoint: ArrayList<LatLng>)
    fun getRouteElements(): ArrayList<Line>
}

/*
 * Contract for a map component that takes a route id, reports whether it is valid and lists the
 * map elements it holds.
 */
package com.didi.map.flow.component.voyroute

import com.didi.common.map.internal.IMapElement
import com.didi.map.flow.component.IComponent

interface IVoyRouteComponent<T> : IComponent<T> {
    fun setRouteId(voyRouteId: String?)
    fun isValid(): Boolean
    fun getBestViewElements(): java.util.ArrayList<IMapElement>
}

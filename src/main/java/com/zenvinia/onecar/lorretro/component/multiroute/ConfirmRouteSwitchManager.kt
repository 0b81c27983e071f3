/*
 * A process-wide singleton that holds the route-choice state for the confirm stage and relays
 * route-switch view events to its listeners in the order they were added. setRouteDataReady sets a
 * one-shot flag that fireRouteSwitchView consumes, so listeners hear onRouteSwitchViewChanged once
 * per data change.
 */
package com.zenvinia.onecar.lorretro.component.multiroute

import com.didi.map.flow.widget.IRouteSelectView

object ConfirmRouteSwitchManager {
    /**
     * Because this is a linked set, adding the same listener twice is ignored and notifications
     * follow the order of registration.
     */
    private val listeners = linkedSetOf<RouteSwitchListener>()

    var chooseRouteTag = ""
    var routeId = 0L
    var isUserClickSlideIconShowRouteCard = false
    var agentType: String = "kf_route_bubble"

    private var isDataChanged = false

    private var estimateTraceId = ""

    fun addListener(listener: RouteSwitchListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: RouteSwitchListener) {
        this.listeners.remove(listener)
    }

    /**
     * This resets the route fields and the trace id, but it leaves
     * isUserClickSlideIconShowRouteCard, isDataChanged and the listeners as they are.
     */
    fun clear() {
        chooseRouteTag = ""
        routeId = 0L
        agentType = "kf_route_bubble"
        estimateTraceId = ""
    }

    fun release() {
        clear()
        listeners.clear()
    }

    fun setRouteDataReady() {
        isDataChanged = true
    }

    fun fireRouteSwitchView() {
        if (isDataChanged) {
            isDataChanged = false
            listeners.forEach { it.onRouteSwitchViewChanged() }
        }
    }

    fun setRouteSwitchView(view: IRouteSelectView?) {
        listeners.forEach { it.onSetRouteSwitchView(view) }
    }

    fun fireRouteSwitchVisible(isVisible: Boolean) {
        listeners.forEach { it.onRouteSwitchViewVisible(isVisible) }
    }

    /**
     * The first non-empty id is kept until clear runs; for example, "a" followed by "b" keeps "a",
     * and a null or empty id changes nothing.
     */
    fun setEstimateTraceId(id: String?) {
        if (estimateTraceId.isEmpty() &&
            id != null &&
            id.isNotEmpty()) {
            estimateTraceId = id
        }
    }

    fun getEstimateTraceId(): String = estimateTraceId

    interface RouteSwitchListener {
        fun onRouteSwitchViewChanged()

        fun onSetRouteSwitchView(view: IRouteSelectView?)

        fun onRouteSwitchViewVisible(isVisible: Boolean)
    }

}

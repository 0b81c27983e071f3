/*
 * A singleton relay for the in-service route-select view, its visibility and taps on its entrance,
 * using the synctrip SDK view type. It keeps no state except the listener set, so clear removes
 * every subscriber.
 */
package com.zenvinia.onecar.lorretro.component.multiroute

import com.didi.map.synctrip.sdk.view.IRouteSelectView

/**
 * 请勿跨Activity使用
 */
object OnServiceRouteSwitchManager {
    /**
     * Duplicate registrations are ignored, and listeners are called in insertion order.
     */
    private val listeners = linkedSetOf<RouteSwitchListener>()

    fun addListener(listener: RouteSwitchListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: RouteSwitchListener) {
        this.listeners.remove(listener)
    }

    fun clear() {
        listeners.clear()
    }

    fun setRouteSwitchView(view: IRouteSelectView?) {
        listeners.forEach { it.onRouteSwitchViewChanged(view) }
    }

    fun setRouteSwitchViewVisible(isVisible: Boolean) {
        listeners.forEach { it.onRouteSwitchViewVisible(isVisible) }
    }

    fun onRouteSwitchEntranceClick() {
        listeners.forEach { it.onRouteSwitchEntranceClick() }
    }

    interface RouteSwitchListener {
        fun onRouteSwitchViewChanged(view: IRouteSelectView?)

        fun onRouteSwitchViewVisible(isVisible: Boolean)

        fun onRouteSwitchEntranceClick()
    }

}

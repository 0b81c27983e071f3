/*
 * Contract for an in-service area that holds an optional route-selection view and toggles whether
 * it is expanded.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch.view

import android.view.View
import com.zenvinia.onecar.base.IView

interface IOnServiceRouteSwitchAreaView : IView {

    fun getRouteSelectViewVisible(): Boolean

    fun setRouteSelectView(view: View?)

    fun setRouteSelectVisible(isExpanded: Boolean)
}

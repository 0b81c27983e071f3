/*
 * Contract for a view area that hosts a route-selection view and reports its container height
 * through callbacks.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch.view

import android.view.View
import com.zenvinia.onecar.base.IView

interface IConfirmRouteSwitchAreaView : IView {
    fun addRouteSelectView(view: View)

    fun observeMeasure(callback: ((Int) -> Unit)? = null)

    fun setRouteSelectVisible(visible: Boolean, callback: (Int) -> Unit)
}

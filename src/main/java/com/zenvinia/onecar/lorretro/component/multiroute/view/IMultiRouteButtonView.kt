/*
 * Contract for a route button that can be enabled or disabled and switched between normal and
 * folded states.
 */
package com.zenvinia.onecar.lorretro.component.multiroute.view

import com.zenvinia.onecar.base.IView

interface IMultiRouteButtonView : IView {
    fun setEnable(enable: Boolean)

    fun setStatus(normal: Boolean)
}

/*
 * Builds the route-switch area shown during the trip. onCreateView makes an
 * OnServiceRouteSwitchAreaView from the activity and the container, and the two-argument
 * onCreatePresenter makes an OnServiceRouteSwitchAreaPresenter that gets the parent group, which
 * it uses to register a panel-state method. The one-argument factory returns null and bind is
 * empty.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.routeswitch.presenter.OnServiceRouteSwitchAreaPresenter
import com.zenvinia.onecar.lorretro.component.routeswitch.view.OnServiceRouteSwitchAreaView

class OnServiceRouteSwitchAreaComponent : BaseComponent<IView, OnServiceRouteSwitchAreaPresenter>() {
    /**
     * Returns null; the presenter comes only from the overload that takes a parent group.
     */
    override fun onCreatePresenter(params: ComponentParams): OnServiceRouteSwitchAreaPresenter? = null

    override fun bind(params: ComponentParams?, view: IView?, presenter: OnServiceRouteSwitchAreaPresenter?) {}

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return OnServiceRouteSwitchAreaView(params.activity, container)
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): OnServiceRouteSwitchAreaPresenter {
        return OnServiceRouteSwitchAreaPresenter(params, parent)
    }
}

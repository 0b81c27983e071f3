/*
 * Builds the route-switch area on the confirm page. onCreateView makes a
 * ConfirmRouteSwitchAreaView from the host activity, and the two-argument onCreatePresenter makes
 * a ConfirmRouteSwitchAreaPresenter tied to the parent presenter group. The one-argument factory
 * returns null and bind is empty, so nothing here connects the view and the presenter.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.routeswitch.presenter.ConfirmRouteSwitchAreaPresenter
import com.zenvinia.onecar.lorretro.component.routeswitch.view.ConfirmRouteSwitchAreaView

class ConfirmRouteSwitchAreaComponent : BaseComponent<IView, ConfirmRouteSwitchAreaPresenter>() {
    override fun onCreatePresenter(params: ComponentParams): ConfirmRouteSwitchAreaPresenter? = null

    override fun bind(params: ComponentParams?, view: IView?, presenter: ConfirmRouteSwitchAreaPresenter?) {}

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        // Only the activity is passed; the on-service view also receives the container.
        return ConfirmRouteSwitchAreaView(params.activity)
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): ConfirmRouteSwitchAreaPresenter {
        return ConfirmRouteSwitchAreaPresenter(params, parent)
    }

}

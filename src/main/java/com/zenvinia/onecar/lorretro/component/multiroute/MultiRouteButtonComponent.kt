/*
 * Wires the multi-route side button into the component framework by pairing a
 * MultiRouteButtonView, built from the activity, with a MultiRouteButtonPresenter. Only the
 * overload that receives a parent PresenterGroup creates a presenter. bind is empty, so the
 * presenter does all its own setup in onInit.
 */
package com.zenvinia.onecar.lorretro.component.multiroute

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.multiroute.presenter.MultiRouteButtonPresenter
import com.zenvinia.onecar.lorretro.component.multiroute.view.MultiRouteButtonView

class MultiRouteButtonComponent : BaseComponent<IView, MultiRouteButtonPresenter>() {

    /**
     * The overload without a parent yields no presenter.
     */
    override fun onCreatePresenter(params: ComponentParams): MultiRouteButtonPresenter? {
        return null
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): MultiRouteButtonPresenter {
        return MultiRouteButtonPresenter(params, parent)
    }

    override fun onCreateView(
        params: ComponentParams,
        container: ViewGroup?
    ): IView {
        return MultiRouteButtonView(params.activity)
    }

    override fun bind(
        params: ComponentParams?,
        view: IView?,
        presenter: MultiRouteButtonPresenter?
    ) {
    }
}

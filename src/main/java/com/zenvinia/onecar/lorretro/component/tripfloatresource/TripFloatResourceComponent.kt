/*
 * Wires up the trip float resource component: it creates a TripFloatResourceView on the host
 * activity and a TripFloatResourcePresenter that is given the parent presenter group. bind is
 * empty.
 */
package com.zenvinia.onecar.lorretro.component.tripfloatresource

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.tripfloatresource.presenter.TripFloatResourcePresenter
import com.zenvinia.onecar.lorretro.component.tripfloatresource.view.TripFloatResourceView

class TripFloatResourceComponent : BaseComponent<IView, TripFloatResourcePresenter>() {
    override fun bind(params: ComponentParams?, view: IView?, presenter: TripFloatResourcePresenter?) {
    }

    override fun onCreatePresenter(params: ComponentParams): TripFloatResourcePresenter? {
        return null
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return TripFloatResourceView(params.activity)
    }

    /**
     * This overload passes the parent group, which the presenter needs to reach its data flow. The
     * overload without a parent returns no presenter.
     */
    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>?): TripFloatResourcePresenter {
        return TripFloatResourcePresenter(params, parent)
    }
}

/*
 * Connects the trip-info block to the component framework. It builds a TravelInfoView from the
 * activity in the params, and a TravelInfoPresenter from the params and a parent presenter group.
 * The one-argument presenter factory returns null and bind is empty, so nothing here joins the
 * view to the presenter.
 */
package com.zenvinia.onecar.lorretro.component.travelinfo

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.travelinfo.presenter.TravelInfoPresenter
import com.zenvinia.onecar.lorretro.component.travelinfo.view.ITravelInfoView
import com.zenvinia.onecar.lorretro.component.travelinfo.view.TravelInfoView

class TravelInfoComponent : BaseComponent<ITravelInfoView, TravelInfoPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): ITravelInfoView {
        return TravelInfoView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams): TravelInfoPresenter? {
        return null
    }

    override fun onCreatePresenter(params: ComponentParams?, parent: PresenterGroup<*>): TravelInfoPresenter {
        return TravelInfoPresenter(params, parent)
    }

    override fun bind(params: ComponentParams?, view: ITravelInfoView?, presenter: TravelInfoPresenter?) {

    }
}

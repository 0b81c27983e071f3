/*
 * Wires the city selection entry together: it builds the inflated view and the presenter, then
 * hands the presenter to the view as its click callback.
 */
package com.zenvinia.onecar.lorretro.component.stopover.entry

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup

class KFHomeSelectCityEntryComponent :
    BaseComponent<IKFHomeSelectCityEntryView, KFHomeSelectCityEntryPresenter>() {

    /**
     * This overload yields no presenter; the two-argument overload below is the one that creates
     * it.
     */
    override fun onCreatePresenter(params: ComponentParams): KFHomeSelectCityEntryPresenter? {
        return null
    }

    override fun bind(
        params: ComponentParams?,
        view: IKFHomeSelectCityEntryView,
        presenter: KFHomeSelectCityEntryPresenter
    ) {
        view.bindListener(presenter)
    }

    /**
     * The container is not used; the view inflates its own root from the activity.
     */
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFHomeSelectCityEntryView {
        return KFHomeSelectCityEntryView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): KFHomeSelectCityEntryPresenter {
        return KFHomeSelectCityEntryPresenter(params, parent)
    }
}

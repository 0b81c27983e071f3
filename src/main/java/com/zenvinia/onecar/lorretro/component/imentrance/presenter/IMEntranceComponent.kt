package com.zenvinia.onecar.lorretro.component.imentrance.presenter

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.imentrance.view.IIMEntranceView
import com.zenvinia.onecar.lorretro.component.imentrance.view.IMEntranceView

/**
 * Stands in for the missing "im_entrance" component: IMEntranceView with IMEntrancePresenter,
 * the presenter listening to the entrance's taps.
 */
class IMEntranceComponent : BaseComponent<IIMEntranceView, IMEntrancePresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IIMEntranceView =
        IMEntranceView(params.activity)

    override fun onCreatePresenter(params: ComponentParams): IMEntrancePresenter =
        IMEntrancePresenter(params)

    override fun bind(params: ComponentParams?, view: IIMEntranceView?, presenter: IMEntrancePresenter?) {
        super.bind(params, view, presenter)
        view?.setOnIMEntranceClickedListener(presenter)
    }
}

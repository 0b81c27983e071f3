package com.zenvinia.onecar.lorretro.component.homecard

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.homecard.presenter.HomeCardPresenter
import com.zenvinia.onecar.lorretro.component.homecard.view.HomeCardView
import com.zenvinia.onecar.lorretro.component.homecard.view.IHomeCardView

/**
 * Stands in for the missing "home_card" component of the home panel: HomeCardView driven by
 * HomeCardPresenter.
 */
class HomeCardComponent : BaseComponent<IHomeCardView, HomeCardPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IHomeCardView =
        HomeCardView(params.activity)

    override fun onCreatePresenter(params: ComponentParams): HomeCardPresenter =
        HomeCardPresenter(params)
}

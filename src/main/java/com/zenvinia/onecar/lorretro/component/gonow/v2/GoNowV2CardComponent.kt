/*
 * Plugs the go-now 2.0 banner into the component framework by supplying its presenter and view.
 * The presenter is built from the ComponentParams. GoNowV2View is built on the activity, or on the
 * business context's context when no activity is set.
 */
package com.zenvinia.onecar.lorretro.component.gonow.v2

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams

/**
 * 现在出发横幅 2.0版本
 */
class GoNowV2CardComponent : BaseComponent<IGoNowV2, GoNowV2CardPresenter>() {
    override fun onCreatePresenter(params: ComponentParams?): GoNowV2CardPresenter {
        return newCardPresenter(params)
    }

    override fun onCreateView(params: ComponentParams?, parent: ViewGroup?): IGoNowV2 {
        return newGoNowView(params, parent)
    }

    override fun bind(params: ComponentParams?, view: IGoNowV2?, presenter: GoNowV2CardPresenter?) {
        bindViewAndPresenter(params, view, presenter)
    }

    private fun bindViewAndPresenter(params: ComponentParams?, view: IGoNowV2?, presenter: GoNowV2CardPresenter?) {

    }

    private fun newGoNowView(params: ComponentParams?, parent: ViewGroup?): IGoNowV2 {
         // A null params throws at this force-unwrap, as it does in newCardPresenter.
         val ctx  = params!!.activity ?: params.businessContext.context
        return GoNowV2View(ctx)
    }

    private fun newCardPresenter(params: ComponentParams?): GoNowV2CardPresenter {
        return GoNowV2CardPresenter(params!!)
    }
}

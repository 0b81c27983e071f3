/*
 * Builds the price-explain component for the base component framework. The view is a
 * PriceExplainView made from the activity and container, and a PriceExplainPresenter is created
 * only by the overload that receives a parent PresenterGroup.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.priceexplain.presenter.PriceExplainPresenter
import com.zenvinia.onecar.lorretro.component.priceexplain.view.PriceExplainView

class PriceExplainComponent : BaseComponent<IView, PriceExplainPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return PriceExplainView(params.activity, container)
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): PriceExplainPresenter {
        return PriceExplainPresenter(params, parent)
    }

    /**
     * Returns null, so a presenter exists only when this component is created under a parent
     * group.
     */
    override fun onCreatePresenter(params: ComponentParams): PriceExplainPresenter? {
        return null
    }

    /**
     * Left empty: the view and presenter are not linked here.
     */
    override fun bind(params: ComponentParams?, view: IView?, presenter: PriceExplainPresenter?) {

    }

}

/*
 * Builds the go-now card: a GoNowInBookView paired with a GoNowCardPresenter. On bind it fills the
 * card from the "guide_info" extra and the current order.
 */
package com.zenvinia.onecar.lorretro.component.gonow

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.gonow.impl.GoNowInBookView
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class GoNowCardComponent : BaseComponent<IView, IPresenter<*>>() {
    override fun onCreatePresenter(componentParams: ComponentParams): IPresenter<*> {
        return createCardPresenter(componentParams)
    }

    override fun onCreateView(componentParams: ComponentParams, parent: ViewGroup?): IView {
        return createGoNowView(componentParams, parent)
    }

    override fun bind(componentParams: ComponentParams, view: IView, presenter: IPresenter<*>) {
        // The casts hold only for the view and presenter this component creates.
        bindCard(componentParams, view as IGoNow, presenter as GoNowCardPresenter)
    }

    private fun bindCard(componentParams: ComponentParams?, view: IGoNow?, presenter: GoNowCardPresenter?) {
        val item = componentParams?.let(::getGuideItem)
        val order = CarOrderHelper.getCurrentOrder()
        // If the guide item, the current order or the presenter is missing, the card is left
        // empty.
        if (item != null && order != null && presenter != null) {
            presenter.showGuideItem(order, item)
        }
    }

    private fun createGoNowView(componentParams: ComponentParams, parent: ViewGroup?): IGoNow {
        // Prefers the activity and falls back to the business context's context.
        val context = componentParams.activity ?: componentParams.businessContext.context
        return GoNowInBookView(context)
    }
    private fun createCardPresenter(componentParams: ComponentParams): GoNowCardPresenter {
        return GoNowCardPresenter(componentParams)
    }

    private fun getGuideItem(componentParams: ComponentParams): PredictManageInfo.GuideItem? {
        // A missing extra gives null, and an extra of another type throws ClassCastException.
        return componentParams.getExtra("guide_info") as PredictManageInfo.GuideItem?
    }

    companion object {

    }
}

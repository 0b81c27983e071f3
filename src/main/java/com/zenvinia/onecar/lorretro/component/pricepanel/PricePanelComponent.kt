/*
 * Assembles the price panel component: the presenter comes from the overload that takes a parent
 * PresenterGroup, the view is a PricePanelView built on the params' activity, and bind does no
 * work.
 */
package com.zenvinia.onecar.lorretro.component.pricepanel

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.pricepanel.presenter.PricePanelPresenter
import com.zenvinia.onecar.lorretro.component.pricepanel.view.PricePanelView

class  PricePanelComponent : BaseComponent<IView, PricePanelPresenter>() {
    /**
     * Yields no presenter; in this class PricePanelPresenter is created only by the overload that
     * receives the parent group.
     */
    override fun onCreatePresenter(params: ComponentParams): PricePanelPresenter? {
        //已重写presenter构造函数
        return null
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): PricePanelPresenter {
        return PricePanelPresenter(params, parent)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return PricePanelView(params.activity)
    }

    /**
     * Left empty, so the view and presenter stay as their factories made them.
     */
    override fun bind(params: ComponentParams?, view: IView?, presenter: PricePanelPresenter?) {}
}

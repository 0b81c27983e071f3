/*
 * Supplies the parts of a component that waits for an order to be generated: a presenter built
 * from the hosting activity, a view built from the business context, and a binding step that
 * registers the presenter as the view's timeout listener.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder

import android.content.Context
import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.presenter.WaitGenerateOrderPresenter
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view.IWaitGenerateOrderView
import com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view.WaitGenerateOrderView

class WaitGenerateOrderComponent : BaseComponent<IWaitGenerateOrderView, WaitGenerateOrderPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): WaitGenerateOrderPresenter {
        return WaitGenerateOrderPresenter(params.activity as Context)
    }

    override fun onCreateView(params: ComponentParams, parent: ViewGroup?): IWaitGenerateOrderView {
        return WaitGenerateOrderView(params.businessContext.context)
    }

    override fun bind(params: ComponentParams, view: IWaitGenerateOrderView, presenter: WaitGenerateOrderPresenter) {
        // The cast succeeds only if the presenter implements WaitGenerateOrderListener; otherwise
        // bind throws ClassCastException.
        view.setListener(presenter as IWaitGenerateOrderView.WaitGenerateOrderListener)
    }
}

/*
 * Builds the pay component's parts. onCreateView makes a NewPaymentView and gives it a
 * KfPaymentView created from the business context. onCreatePresenter returns a
 * UniversalPayPresenter built from the same params.
 */
package com.zenvinia.onecar.lorretro.component.pay

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.pay.presenter.UniversalPayPresenter
import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy
import com.zenvinia.onecar.lorretro.component.pay.view.impl.NewPaymentView
import com.kf.universal.pay.onecar.view.kf.KfPaymentView

class PayComponent : BaseComponent<IView, IPresenter<*>>() {
    override fun onCreateView(params: ComponentParams): IView {
        val context = params.businessContext.context
        val paymentView = NewPaymentView()
        // The inner payment view is attached before returning, so the returned proxy already holds
        // it; the second constructor argument is null.
        paymentView.paymentView = KfPaymentView(context, null)
        return paymentView
    }


    override fun onCreatePresenter(params: ComponentParams): IPresenter<*> {
        return UniversalPayPresenter(params)
    }

    override fun bind(params: ComponentParams, view: IView, presenter: IPresenter<*>) {
        (view as IPayViewProxy)
    }
}

/*
 * Builds the wait-for-pay component. It creates a presenter from the host activity and chooses a
 * view implementation from the order type extra. It then registers the presenter as the view's
 * click listener, so button taps reach its payment flow.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.waitforpay.impl.BookWaitingForPayView
import com.zenvinia.onecar.lorretro.component.waitforpay.impl.WaitForPayView

class WaitForPayComponent : BaseComponent<IWaitForPayView, WaitForPayPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): WaitForPayPresenter {
        return newPresenter(params)
    }

    override fun onCreateView(params: ComponentParams, rootView: ViewGroup?): IWaitForPayView {
        return newView(params, rootView)
    }

    override fun bind(
        params: ComponentParams,
        view: IWaitForPayView,
        presenter: WaitForPayPresenter
    ) {
        view.setClickListener(presenter)
    }

    // 构造presenter
    private fun newPresenter(params: ComponentParams): WaitForPayPresenter {
        return WaitForPayPresenter(params.activity)
    }

    // 构造view
    private fun newView(params: ComponentParams, rootView: ViewGroup?): IWaitForPayView {
        // Only the exact extra value "book" selects the booking variant; a missing or different
        // value falls back to WaitForPayView.
        if (params.getExtra<String>("order_type") == "book") {
            return BookWaitingForPayView(params.activity)
        }
        return WaitForPayView(params.activity)
    }

    companion object
}

/*
 * Connects the cashback card to the BaseComponent lifecycle. It creates a CashBackCardPresenter
 * from the component params and a CashBackCardView on params.activity. bind then passes the
 * presenter to the view as its listener.
 */
package com.zenvinia.onecar.lorretro.component.cashback

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.cashback.presenter.CashBackCardPresenter
import com.zenvinia.onecar.lorretro.component.cashback.view.CashBackCardView
import com.zenvinia.onecar.lorretro.component.cashback.view.ICashBackView

class CashBackCardComponent : BaseComponent<ICashBackView, CashBackCardPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): CashBackCardPresenter =
        createCardPresenter(params)

    override fun onCreateView(params: ComponentParams, parent: ViewGroup?): ICashBackView =
        createCardView(params, parent)

    /**
     * The base class passes params, view and presenter as nullable, so binding has to cope with
     * any of them being missing.
     */
    override fun bind(
        params: ComponentParams?,
        view: ICashBackView?,
        presenter: CashBackCardPresenter?
    ) {
        bindPresenterToView(params, view, presenter)
    }

    private fun bindPresenterToView(
        params: ComponentParams?, view: ICashBackView?, presenter: CashBackCardPresenter?
    ) {
        // When view is null nothing is bound; a null presenter is still passed through to
        // setViewListener.
        view?.run {
            setViewListener(presenter)
        }
    }


    private fun createCardPresenter(params: ComponentParams): CashBackCardPresenter {
        return CashBackCardPresenter(params)
    }

    private fun createCardView(params: ComponentParams, parent: ViewGroup?): ICashBackView {
        // The view is built from params.activity alone.
        return CashBackCardView(params.activity)
    }
}

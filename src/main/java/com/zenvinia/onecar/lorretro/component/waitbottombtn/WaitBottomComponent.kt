/*
 * Builds the wait-screen bottom button from the shared component params: the view is created from
 * the activity and the presenter from the same params. bind then registers the presenter as the
 * view's order-update listener so that button clicks reach it. If the view is null, nothing is
 * wired.
 */
package com.zenvinia.onecar.lorretro.component.waitbottombtn

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.waitbottombtn.presenter.WaitBottomPresenter
import com.zenvinia.onecar.lorretro.component.waitbottombtn.view.IWaitBottomView
import com.zenvinia.onecar.lorretro.component.waitbottombtn.view.WaitBottomView

class WaitBottomComponent : BaseComponent<IWaitBottomView, WaitBottomPresenter>() {

    override fun onCreateView(
        params: ComponentParams,
        container: ViewGroup?
    ): IWaitBottomView {
        return WaitBottomView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams): WaitBottomPresenter {
        return WaitBottomPresenter(params)
    }

    override fun bind(
        params: ComponentParams?,
        view: IWaitBottomView?,
        presenter: WaitBottomPresenter?
    ) {
        view?.setUpdateOrderInfoListener(presenter)
    }
}

/*
 * Supplies the presenter for the order-status flow component; it builds no view of its own and
 * binds nothing.
 */
package com.zenvinia.onecar.lorretro.component.orderstatuflow

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.orderstatuflow.presenter.OrderStatusFlowPresenter

class OrderStatusFlowComponent : BaseComponent<IView, OrderStatusFlowPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? {
        return null
    }

    override fun onCreatePresenter(params: ComponentParams): OrderStatusFlowPresenter? {
        return null
    }

    /**
     * Only this overload, which receives the parent group, builds a presenter; the overload
     * without a parent returns null.
     */
    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): OrderStatusFlowPresenter {
        return OrderStatusFlowPresenter(params, parent)
    }

    override fun bind(
        params: ComponentParams?,
        view: IView?,
        presenter: OrderStatusFlowPresenter?
    ) {
    }
}

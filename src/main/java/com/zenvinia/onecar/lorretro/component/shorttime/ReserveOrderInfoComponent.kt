package com.zenvinia.onecar.lorretro.component.shorttime

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams

/**
 * Stands in for the missing "short_time_order_info" component: the booking order-info card,
 * ReserveOrderInfoView driven by ReserveOrderInfoPresenter.
 */
class ReserveOrderInfoComponent : BaseComponent<IOrderInfoView, ReserveOrderInfoPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IOrderInfoView =
        ReserveOrderInfoView(params.activity)

    override fun onCreatePresenter(params: ComponentParams): ReserveOrderInfoPresenter =
        ReserveOrderInfoPresenter(params.activity)
}

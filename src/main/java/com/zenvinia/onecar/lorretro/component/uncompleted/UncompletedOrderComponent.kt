package com.zenvinia.onecar.lorretro.component.uncompleted

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent

/**
 * Pairs presenter and view; the parent ViewGroup passed to createView is not used to build the
 * view.
 */
class UncompletedOrderComponent : BaseStateComponent() {

    override fun createPresenter(params: ComponentParams): UncompletedOrderPresenter {
        return UncompletedOrderPresenter(params)
    }

    override fun createView(params: ComponentParams, parent: ViewGroup?): UncompletedOrderView {
        return UncompletedOrderView(params.activity)
    }
}

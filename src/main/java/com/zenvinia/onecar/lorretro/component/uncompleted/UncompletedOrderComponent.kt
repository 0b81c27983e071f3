/*
 * Wires the uncompleted-order presenter and view into the state-component framework. The base
 * class calls these two factories. The view is built from params.activity, and parent is ignored
 * because the view inflates its own detached root.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView

class UncompletedOrderComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {

    override fun createPresenter(params: ComponentParams): UncompletedOrderPresenter {
        return UncompletedOrderPresenter(params)
    }

    override fun createView(params: ComponentParams, parent: ViewGroup?): UncompletedOrderView {
        return UncompletedOrderView(params.activity)
    }
}

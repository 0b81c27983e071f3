/*
 * Wires the bill component together: the base state component asks for a presenter and a view, and
 * this supplies a KfBillPresenter built from the params and a KfBillComponentView built on the
 * business context's Android context.
 */
package com.zenvinia.onecar.lorretro.component.kfbill

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.ComponentIntent
import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.kfbill.view.KfBillComponentView

class KfBillComponent : BaseStateComponent<StateView<out ComponentIntent, out ComponentState>, 
StatePresenter<out ComponentIntent, out ComponentState>>() {

    override fun createPresenter(params: ComponentParams): StatePresenter<out ComponentIntent, out ComponentState> {
        return KfBillPresenter(params)
    }

    /**
     * The container argument is not used; the view is created only from the context in params.
     */
    override fun createView(params: ComponentParams, container: ViewGroup?): StateView<out ComponentIntent, out ComponentState> {
        return KfBillComponentView(params.businessContext.context)
    }

}

/*
 * Plugs the estimate form into the state-component framework. It supplies an EstimateFormPresenter
 * built from the params and an EstimateFormView built on the params' activity.
 */
package com.zenvinia.onecar.lorretro.component.estimateform

import android.content.Context
import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.estimateform.view.EstimateFormView

class EstimateFormComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {

    /**
     * Builds a new presenter from the given params on each call.
     */
    override fun createPresenter(params: ComponentParams): StatePresenter<*, *> {
        return EstimateFormPresenter(params)
    }

    override fun createView(params: ComponentParams, group: ViewGroup?): StateView<*, *> {
        val context: Context = params.activity
        return EstimateFormView(context)
    }
}

/*
 * Supplies the presenter and view for a BaseStateComponent: each override hands the same
 * ComponentParams to a private builder that constructs a new EstimatePlatformPresenter or
 * EstimatePlatformView.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.EstimatePlatformView

class EstimatePlatformComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {

    /**
     * The return type stays the wildcard StatePresenter to match the base signature, while
     * buildPresenter keeps the concrete EstimatePlatformPresenter type.
     */
    override fun createPresenter(params: ComponentParams): StatePresenter<*, *> {
        return buildPresenter(params)
    }

    override fun createView(params: ComponentParams, viewGroup: ViewGroup?): StateView<*, *> {
        return buildView(params, viewGroup)
    }

    private fun buildView(params: ComponentParams, viewGroup: ViewGroup?): EstimatePlatformView {
        return EstimatePlatformView(params)
    }

    private fun buildPresenter(params: ComponentParams): EstimatePlatformPresenter {
        return EstimatePlatformPresenter(params)
    }
}

/*
 * Plugs the guess-target feature into the state-component framework. Each override returns a fresh
 * GuessTargetPresenter or GuessTargetView, built from the component parameters.
 */
package com.zenvinia.onecar.lorretro.component.guesstarget

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView

/**
 * 猜你想去相关组件
 */
class GuessTargetComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {

    override fun createPresenter(componentParams: ComponentParams): StatePresenter<*, *> {
        return makePresenter(componentParams)
    }

    override fun createView(componentParams: ComponentParams, viewGroup: ViewGroup?): StateView<*, *> {
        return makeView(componentParams, viewGroup)
    }

    /**
     * The viewGroup argument is ignored. The view inflates its own detached root, using the
     * activity as context.
     */
    private fun makeView(componentParams: ComponentParams, viewGroup: ViewGroup?): GuessTargetView {
        return GuessTargetView(componentParams.activity)
    }

    private fun makePresenter(componentParams: ComponentParams): GuessTargetPresenter {
        return GuessTargetPresenter(componentParams)
    }
}

/*
 * Builds the menu tab view and picks a presenter for the scene type. Both the view and the
 * presenter are created from the same ComponentParams.
 */
package com.zenvinia.onecar.lorretro.component.menutab

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView

class MenuTabComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {

    override fun createPresenter(componentParams: ComponentParams): StatePresenter<*, *> {
        return applyParams(componentParams)
    }

    override fun createView(componentParams: ComponentParams, viewGroup: ViewGroup?): StateView<*, *> {
        return buildView(componentParams, viewGroup)
    }

    private fun buildView(componentParams: ComponentParams, parentView: ViewGroup?): MenuTabView {
        // The view gets the scene type too, so it can vary its layout the same way the presenter
        // varies its logic.
        return MenuTabView(componentParams.activity, componentParams.sceneType)
    }

    private fun applyParams(componentParams: ComponentParams): BaseMenuTabPresenter {
        return when (componentParams.sceneType) {
            // Scene type 1030 gets ConfirmMenuTabPresenter with its event-driven tab logic; every
            // other scene gets MenuTabPresenter.
            1030 -> ConfirmMenuTabPresenter(componentParams)
            else -> MenuTabPresenter(componentParams)
        }
    }
}

/*
 * Wires the safe evaluation component to its presenter and view, both built from the component
 * params; the view uses only the params' activity and ignores the container.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent

class SafeEvaluateComponent : BaseStateComponent<SafeEvaluateView, SafeEvaluatePresenter>() {
    override fun createPresenter(params: ComponentParams): SafeEvaluatePresenter {
        return SafeEvaluatePresenter(params)
    }

    override fun createView(params: ComponentParams, container: ViewGroup?): SafeEvaluateView {
        return SafeEvaluateView(params.activity)
    }
}

/*
 * Builds the passenger task card by pairing a PassengerTaskPresenter with a PassengerTaskView; the
 * base state component connects the two. Both are created from the same ComponentParams, so the
 * presenter's states reach the view through the base class.
 */
package com.zenvinia.onecar.lorretro.component.passengertask

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.passengertask.presenter.PassengerTaskPresenter
import com.zenvinia.onecar.lorretro.component.passengertask.view.PassengerTaskView

class PassengerTaskComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {
    override fun createPresenter(params: ComponentParams) = applyParams(params)
    override fun createView(params: ComponentParams, container: ViewGroup?) = createTaskView(params, container)

    /**
     * The view is built from the hosting activity alone, and the container argument is not passed
     * to it.
     */
    private fun createTaskView(params: ComponentParams, container: ViewGroup?): PassengerTaskView {
        return PassengerTaskView(params.activity)
    }

    private fun applyParams(params: ComponentParams) = PassengerTaskPresenter(params)
}

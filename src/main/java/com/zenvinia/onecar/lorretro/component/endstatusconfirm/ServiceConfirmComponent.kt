/*
 * Wires the service-confirmation component by creating its presenter from the component parameters
 * and its view from the host activity, leaving the base state component to connect them.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm

import android.view.ViewGroup

import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.lorretro.component.endstatusconfirm.view.ServiceConfirmView

class ServiceConfirmComponent : BaseStateComponent<ServiceConfirmView, ServiceConfirmPresenter>() {
    override fun createPresenter(params: ComponentParams): ServiceConfirmPresenter {
        return ServiceConfirmPresenter(params)
    }

    override fun createView(params: ComponentParams, container: ViewGroup?): ServiceConfirmView {
        // The container argument is not used; the view is built only from the activity in the
        // parameters.
        return ServiceConfirmView(params.activity)
    }
}

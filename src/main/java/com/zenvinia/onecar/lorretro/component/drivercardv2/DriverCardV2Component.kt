/*
 * Builds the driver card component, picking an in-service or an end-of-service pair of view and
 * presenter from params.sceneType. createView and createPresenter apply the same test, so any
 * scene type other than 1010, unknown ones included, gets the end-of-service pair.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.ComponentIntent
import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.BaseDriverCardPresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardEndServicePresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardInServicePresenter
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardEndServiceView
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardInServiceView

class DriverCardV2Component : BaseStateComponent<StateView<out ComponentIntent, out ComponentState>, BaseDriverCardPresenter>() {
    override fun createView(
        params: ComponentParams,
        container: ViewGroup?
    ): StateView<out ComponentIntent, out ComponentState> {
        // Page 1010 is the in-service page; every other page gets the end-of-service card
        return if (params.sceneType == 1010) {
            DriverCardInServiceView(params.activity)
        } else {
            DriverCardEndServiceView(params.activity)
        }
    }

    /**
     * Must use the same sceneType test as createView; if the two differed, a view would be paired
     * with the presenter meant for the other state.
     */
    override fun createPresenter(params: ComponentParams): BaseDriverCardPresenter {
        return if (params.sceneType == 1010) {
            DriverCardInServicePresenter(params)
        } else {
            DriverCardEndServicePresenter(params)
        }
    }
}

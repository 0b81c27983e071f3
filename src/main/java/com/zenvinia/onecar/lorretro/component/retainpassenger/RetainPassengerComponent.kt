/*
 * Plugs the retain-passenger presenter and view into BaseStateComponent. The presenter gets the
 * component params, and the view is built from the params' activity.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent

class RetainPassengerComponent :
    BaseStateComponent<RetainPassengerView, RetainPassengerPresenter>() {

    override fun createPresenter(params: ComponentParams): RetainPassengerPresenter =
        RetainPassengerPresenter(params)

    override fun createView(
        params: ComponentParams,
        container: ViewGroup?
    ): RetainPassengerView {
        return RetainPassengerView(params.activity)
    }

}

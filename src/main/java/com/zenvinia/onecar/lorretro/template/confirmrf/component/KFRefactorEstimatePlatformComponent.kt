/*
 * Plugs the estimate platform component into the state-component base by supplying the factories
 * it calls for a presenter and a view, both built from the same ComponentParams.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.component

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorEstimatePlatformView

class KFRefactorEstimatePlatformComponent : BaseStateComponent<KFRefactorEstimatePlatformView, KFRefactorEstimatePlatformPresenter>() {
    override fun createPresenter(params: ComponentParams): KFRefactorEstimatePlatformPresenter {
        return KFRefactorEstimatePlatformPresenter(params)
    }

    /**
     * The view is built from params alone; the container argument is not passed to it.
     */
    override fun createView(params: ComponentParams, container: ViewGroup?): KFRefactorEstimatePlatformView {
        return KFRefactorEstimatePlatformView(params)
    }
}

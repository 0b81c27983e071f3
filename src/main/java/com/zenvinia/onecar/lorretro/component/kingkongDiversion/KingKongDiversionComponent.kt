/*
 * Plugs the king-kong diversion view and presenter into the state-component base. The presenter is
 * built from the component params, and the view from the business context's Context; the container
 * argument is not used.
 */
package com.zenvinia.onecar.lorretro.component.kingkongDiversion

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.lorretro.component.kingkongDiversion.view.KingKongDiversionView

class KingKongDiversionComponent : BaseStateComponent<KingKongDiversionView, KingKongDiversionPresenter>() {
    override fun createPresenter(params: ComponentParams): KingKongDiversionPresenter {
        return KingKongDiversionPresenter(params)
    }

    override fun createView(params: ComponentParams, container: ViewGroup?): KingKongDiversionView {
        return KingKongDiversionView(params.businessContext.context)
    }
}

package com.zenvinia.onecar.lorretro.component.teamrush

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.teamrush.presenter.TeamRushPresenter
import com.zenvinia.onecar.lorretro.component.teamrush.view.TeamRushView

class TeamRushComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {
    override fun createPresenter(params: ComponentParams): TeamRushPresenter {
        return TeamRushPresenter(params)
    }

    override fun createView(params: ComponentParams, rootView: ViewGroup?): TeamRushView {
        return TeamRushView(params.activity)
    }
}

/*
 * Builds an NPS card component: the view is a container built from the activity in the params, and
 * the presenter is chosen by the params' scene type. After both exist, bind sets the presenter as
 * the container's callback, so events from the view reach the presenter. If the scene type is
 * anything other than 1010 or 1015, no presenter is created.
 */
package com.zenvinia.onecar.lorretro.component.nps

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.nps.presenter.AbsNpsCardPresenter
import com.zenvinia.onecar.lorretro.component.nps.presenter.EndServiceNpsCardPresenter
import com.zenvinia.onecar.lorretro.component.nps.presenter.OnServiceNpsCardPresenter
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import com.zenvinia.onecar.lorretro.component.nps.view.container.NpsComponentContainer

class NpsCardComponent : BaseComponent<INpsComponentContainer, AbsNpsCardPresenter>() {
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): INpsComponentContainer {
        val activity = params.activity
        return NpsComponentContainer(activity)
    }

    /**
     * A null view skips the callback, so the presenter gets no view events.
     */
    override fun bind(params: ComponentParams?, view: INpsComponentContainer?, presenter: AbsNpsCardPresenter) {
        view?.setCallback(presenter)
    }

    /**
     * Scene type 1010 gives OnServiceNpsCardPresenter and 1015 gives EndServiceNpsCardPresenter;
     * any other value, e.g. 1000, returns null.
     */
    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>?): AbsNpsCardPresenter? {
        val pageId = params.sceneType
        when (pageId) {
            1010 -> return OnServiceNpsCardPresenter(params.activity)
            1015 -> return EndServiceNpsCardPresenter(params.activity)
        }
        return null
    }

    /**
     * Same mapping as the overload above that takes a parent group; a change to one should be made
     * to both.
     */
    override fun onCreatePresenter(params: ComponentParams): AbsNpsCardPresenter? {
        val pageId = params.sceneType
        when (pageId) {
            1010 -> return OnServiceNpsCardPresenter(params.activity)
            1015 -> return EndServiceNpsCardPresenter(params.activity)
        }
        return null
    }
}

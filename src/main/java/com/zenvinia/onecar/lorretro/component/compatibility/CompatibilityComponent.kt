/*
 * Plugs CompatibilityPresenter into the component framework with no view of its own. Only the
 * overload that receives a PresenterGroup builds a presenter; the other overload and onCreateView
 * return null, and bind does nothing.
 */
package com.zenvinia.onecar.lorretro.component.compatibility

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.compatibility.presenter.CompatibilityPresenter

class CompatibilityComponent : BaseComponent<IView, CompatibilityPresenter>() {
    override fun onCreatePresenter(params: ComponentParams): CompatibilityPresenter? {
        return null
    }

    /**
     * The group is passed on because the presenter reads functions from it and registers its own
     * methods on it.
     */
    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): CompatibilityPresenter {
        return CompatibilityPresenter(params, parent)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? {
        return null
    }

    override fun bind(params: ComponentParams?, view: IView?, presenter: CompatibilityPresenter?) {

    }
}

/*
 * Component that supplies a presenter but no view of its own. onCreateView returns null and bind
 * does nothing, so its behaviour lies in CommonPushPresenter.
 */
package com.zenvinia.onecar.lorretro.component.commonpush

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.commonpush.presenter.CommonPushPresenter

class CommonPushComponent : BaseComponent<IView, CommonPushPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): CommonPushPresenter? {
        return null
    }

    override fun bind(params: ComponentParams?, view: IView?, presenter: CommonPushPresenter?) {
    }

    /**
     * This overload, which takes a parent PresenterGroup, builds the presenter, while the
     * single-argument one returns null.
     */
    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): CommonPushPresenter {
        return CommonPushPresenter(params, parent)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? {
        return null
    }
}

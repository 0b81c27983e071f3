/*
 * Wires the top bar together: it creates a KFServiceNGTopBarView from the activity and container,
 * builds a KFServiceNGTopBarPresenter with its parent group, and in bind registers the presenter
 * as the view's click listener.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.topbar

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.serviceng.topbar.presenter.KFServiceNGTopBarPresenter
import com.zenvinia.onecar.lorretro.component.serviceng.topbar.view.IKFServiceNGTopBarView
import com.zenvinia.onecar.lorretro.component.serviceng.topbar.view.KFServiceNGTopBarView

class KFServiceNGTopBarComponent : BaseComponent<IKFServiceNGTopBarView, KFServiceNGTopBarPresenter>() {

    /**
     * This single-argument factory returns null; the overload that also takes the parent
     * PresenterGroup builds the presenter.
     */
    override fun onCreatePresenter(params: ComponentParams): KFServiceNGTopBarPresenter? {
        return null
    }

    override fun bind(params: ComponentParams?, view: IKFServiceNGTopBarView?, presenter: KFServiceNGTopBarPresenter?) {
        // The presenter implements KFServiceNGTopBarListener, so it is passed straight through; a
        // null view skips the call.
        view?.setCallbackListener(presenter)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFServiceNGTopBarView {
        return KFServiceNGTopBarView(params.activity, container)
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): KFServiceNGTopBarPresenter {
        return KFServiceNGTopBarPresenter(params, parent)
    }
}

/*
 * Creates the sidebar component and picks its presenter at creation time. The boolean extra
 * key_onservice_fragment_v2 selects KFServiceSidebarPresenter when true and
 * KFServiceNGSidebarPresenter otherwise. The selected presenter must be assignable to
 * KFServiceNGSidebarPresenter to fit the declared return type. bind makes whichever presenter was
 * created the view's callback listener. Unlike the retain card, the view is built from the
 * activity alone, and the container is not passed in.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar

import android.app.Activity
import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.presenter.KFServiceNGSidebarPresenter
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.presenter.KFServiceSidebarPresenter
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view.IKFServiceNGSidebarView
import com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view.KFServiceNGSidebarView

class KFServiceNGSidebarComponent : BaseComponent<IKFServiceNGSidebarView, KFServiceNGSidebarPresenter>() {
    /**
     * Returns null; this component's presenter comes from the overload that takes a parent group.
     */
    override fun onCreatePresenter(params: ComponentParams): KFServiceNGSidebarPresenter? {
        return null;
    }

    override fun bind(params: ComponentParams?, view: IKFServiceNGSidebarView?, presenter: KFServiceNGSidebarPresenter?) {
        view?.setCallbackListener(presenter)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFServiceNGSidebarView {
        return KFServiceNGSidebarView(params.activity)
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): KFServiceNGSidebarPresenter {
        val presenter =
            if (params.extras.getBoolean("key_onservice_fragment_v2")) {
                KFServiceSidebarPresenter(params, parent)
            } else {
                KFServiceNGSidebarPresenter(params, parent)
            }

        return presenter
    }
}

package com.zenvinia.onecar.lorretro.component.onservicecancel

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.onservicecancel.presenter.OnServiceCancelPresenter

/**
 * The in-trip cancel component ("on_service_cancel" of the in-service page): no view, only the
 * presenter, which needs its parent group.
 */
class OnServiceCancelComponent : BaseComponent<IView, OnServiceCancelPresenter>() {

    /**
     * Only the parent-aware overload creates a presenter; this one yields none.
     */
    override fun onCreatePresenter(params: ComponentParams): OnServiceCancelPresenter? {
        return null
    }

    override fun bind(params: ComponentParams?, view: IView?, presenter: OnServiceCancelPresenter?) {
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): OnServiceCancelPresenter {
        return OnServiceCancelPresenter(params, parent)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? {
        return null
    }
}

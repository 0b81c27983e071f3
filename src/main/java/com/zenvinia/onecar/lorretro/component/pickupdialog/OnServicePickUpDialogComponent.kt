/*
 * Component for the on-service pickup dialog that creates no view of its own. Only the overload
 * given a parent presenter group builds a presenter, and binding does nothing.
 */
package com.zenvinia.onecar.lorretro.component.pickupdialog

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.pickupdialog.presenter.OnServicePickUpDialogPresenter

class OnServicePickUpDialogComponent : BaseComponent<IView, OnServicePickUpDialogPresenter>() {
    /**
     * Returns null, so this component has no view and exists for its presenter alone.
     */
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? {
        return null
    }

    /**
     * Returns null, so a presenter comes only from the overload that also receives the parent
     * group.
     */
    override fun onCreatePresenter(params: ComponentParams): OnServicePickUpDialogPresenter? {
        return null
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): OnServicePickUpDialogPresenter {
        return OnServicePickUpDialogPresenter(params, parent)
    }

    /**
     * Left empty because there is no view to bind.
     */
    override fun bind(params: ComponentParams?, view: IView?, presenter: OnServicePickUpDialogPresenter?) {

    }
}

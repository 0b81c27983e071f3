/*
 * Builds the NG driver card by creating a DriverCardNGView from the params' activity and
 * container. It pairs that view with a DriverCardNGPresenter that receives the parent
 * PresenterGroup.
 */
package com.zenvinia.onecar.lorretro.component.drivercarng

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.drivercarng.presenter.DriverCardNGPresenter
import com.zenvinia.onecar.lorretro.component.drivercarng.view.DriverCardNGView

class DriverCardNGComponent : BaseComponent<IView, DriverCardNGPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): DriverCardNGPresenter? {
        // Only the overload that takes a parent yields a presenter; this one gives none.
        return null
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return DriverCardNGView(params.activity, container)
    }

    /**
     * Left empty, so this component makes no link of its own between view and presenter.
     */
    override fun bind(params: ComponentParams?, view: IView?, presenter: DriverCardNGPresenter?) {}

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>?
    ): DriverCardNGPresenter {
        return DriverCardNGPresenter(params, parent)
    }
}

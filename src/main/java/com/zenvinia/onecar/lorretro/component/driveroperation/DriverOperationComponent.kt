/*
 * Assembles the driver-operation component from a DriverOperationView built on the host activity
 * and a DriverOperationPresenter tied to a parent presenter group. Of the two presenter factories,
 * only the one given a parent returns a presenter; the other returns null. bind adds no wiring of
 * its own.
 */
package com.zenvinia.onecar.lorretro.component.driveroperation

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.driveroperation.presenter.DriverOperationPresenter
import com.zenvinia.onecar.lorretro.component.driveroperation.view.DriverOperationView

class DriverOperationComponent : BaseComponent<IView, DriverOperationPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): DriverOperationPresenter? {
        return null
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return DriverOperationView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): DriverOperationPresenter {
        return DriverOperationPresenter(params, parent)
    }

    override fun bind(params: ComponentParams?, view: IView?, presenter: DriverOperationPresenter?) {
    }
}

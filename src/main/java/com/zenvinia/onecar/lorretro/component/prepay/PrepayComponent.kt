/*
 * Builds the prepay view and presenter from the component params and links them so the view can
 * ask the presenter to reload the fee detail.
 */
package com.zenvinia.onecar.lorretro.component.prepay

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.lorretro.component.prepay.presenter.PrepayPresenter
import com.zenvinia.onecar.lorretro.component.prepay.view.IPrepayView
import com.zenvinia.onecar.lorretro.component.prepay.view.impl.PrepayView

/**
 * 预付费 Component
 */
class PrepayComponent : BaseComponent<IPrepayView, PrepayPresenter>() {

    override fun onCreatePresenter(params: ComponentParams?): PrepayPresenter = createPresenter(params)

    override fun onCreateView(params: ComponentParams?, container: ViewGroup?): IPrepayView = createView(params, container)

    override fun bind(params: ComponentParams?, view: IPrepayView?, presenter: PrepayPresenter?) = bindView(params, view, presenter)

    private fun bindView(params: ComponentParams?, view: IPrepayView?, presenter: PrepayPresenter?) {
        // The presenter is also a View.OnClickListener whose onClick reruns the fee-detail
        // request; a null view skips this wiring.
        view?.setOnReloadFeeDetailListener(presenter)
    }

    private fun createView(params: ComponentParams?, container: ViewGroup?): IPrepayView = PrepayView(params?.activity!!)

    /**
     * Both params.activity and the fragment's fragmentManager are force-unwrapped, so params
     * missing either one throws here.
     */
    private fun createPresenter(params: ComponentParams?): PrepayPresenter = PrepayPresenter(params?.activity!!, params.fragment.fragmentManager!!)
}

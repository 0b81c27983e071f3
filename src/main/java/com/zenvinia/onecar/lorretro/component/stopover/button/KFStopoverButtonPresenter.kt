/*
 * Drives the stopover button from the shared confirm estimate view model. Support for any car
 * decides visibility, and support for the selected car decides the enabled look. A click either
 * publishes the waypoint event or shows a not-supported toast. The click path reads
 * stopoverEnabled, which only updateEnableState writes, so a click before the first observed value
 * is treated as disabled.
 */
package com.zenvinia.onecar.lorretro.component.stopover.button

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.OmegaUtils

class KFStopoverButtonPresenter(val params: ComponentParams, val presenterGroup: PresenterGroup<*>) : IPresenter<IKFStopoverButtonView>(params.activity), View.OnClickListener {

    /**
     * Created on first use and scoped to params.fragment, so it is shared with other components of
     * that fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(params.fragment).get(ConfirmEstimateSharedViewModel::class.java)
    }

    private var stopoverEnabled: Boolean = false

    override fun onInit(savedState: Bundle?) {
        super.onInit(savedState)
        view.view?.setOnClickListener(this)

        viewModel.isSupportStopoverForSelectedCar.observe(params.fragment, Observer {
            updateEnableState(it)
        })
        viewModel.isSupportStopoverForAnyCar.observe(params.fragment, Observer {
            updateVisibility(it)
        })
    }

    override fun onClick(v: View?) {

        // The tracking event fires on every click, enabled or not.
        OmegaUtils.trackEvent("kf_waypoint_add_ck", mapOf("estimate_trace_id" to viewModel.estimateTraceId.value))

        if (stopoverEnabled) {
            publishEvent("event_confirm_way_point_poi_click", true)
        } else {
            ToastHelper.showInfo(context, ConstantKit.asString(R.string.kf_stopover_point_btn_text_toast_not_support), 0)
        }
    }

    private fun updateEnableState(enable: Boolean) {
        // An already added waypoint keeps the button enabled even when the selected car lacks
        // support, so the user can still edit it.
        val isEnable = if (FormStore.getInstance().haveAddedWayPoint()) true else enable
        stopoverEnabled = isEnable
        view.setEnable(isEnable)
    }

    private fun updateVisibility(visible: Boolean) {
        view.view.visibility = if (visible) View.VISIBLE else View.GONE
    }

}

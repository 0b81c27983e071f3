/*
 * Decides whether the extendable route-selection card on the confirm page is shown. Three inputs
 * are kept in fields: visibility reported through ConfirmRouteSwitchManager's listener, the panel
 * state observed on the shared ConfirmEstimateSharedViewModel, and the route select view that the
 * manager hands over. Each visibility, view-change or panel-state event calls updateState, which
 * recomputes the result, publishes whether the card can extend, and pushes the result to both the
 * route select view and this component's view. The listener is added in onInit and removed in
 * onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch.presenter

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.didi.android.kfpanel.IKFPanel
import com.didi.map.flow.widget.IRouteSelectView
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.multiroute.ConfirmRouteSwitchManager
import com.zenvinia.onecar.lorretro.component.routeswitch.view.IConfirmRouteSwitchAreaView
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper

class ConfirmRouteSwitchAreaPresenter(private val componentParams: ComponentParams, parent: PresenterGroup<*>?) : IPresenter<IConfirmRouteSwitchAreaView>(componentParams.activity){
    /**
     * Starts false, so the card stays hidden until the manager reports the route switch view as
     * visible.
     */
    private var routeSwitchVisible = false
    private var routeSelectView: IRouteSelectView? = null
    /**
     * Starts as HALF_EXPAND, not PEEK, so the card stays hidden until a PEEK panel state is
     * observed.
     */
    private var panelState = IKFPanel.State.HALF_EXPAND
    private val viewModel: ConfirmEstimateSharedViewModel by lazy {
        ViewModelProvider(componentParams.fragment).get(ConfirmEstimateSharedViewModel::class.java)
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        with(viewModel) {
            panelState.observe(componentParams.fragment, Observer {
                this@ConfirmRouteSwitchAreaPresenter.panelState = it.first
                updateState("PanelState")
            })
            measureContainer.observe(componentParams.fragment, Observer {
                view?.observeMeasure()
            })
        }
        ConfirmRouteSwitchManager.addListener(routeSwitchListener)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        ConfirmRouteSwitchManager.removeListener(routeSwitchListener)
    }

    private fun updateState(reason: String) {
        // A missing route select view counts as not extendable.
        val visible = routeSelectView?.isRouteSelectViewExtendAble?:false
        publishEvent("event_confirm_multi_route_extend_enable_change", visible)
        // All three must hold; for example, visible and extendable but with the panel at
        // HALF_EXPAND gives false.
        val selectViewExtendVisible = routeSwitchVisible && (panelState == IKFPanel.State.PEEK) && visible
        // The exposure event fires only for panel-state updates, with show_type 0 when the
        // slide-icon click flag is set and 1 otherwise; clearing the flag afterwards stops a
        // single click from being counted again.
        if (reason == "PanelState" && selectViewExtendVisible) {
            LorreTroOmegaHelper.trackEvent("wyc_bubble_routeselect_expansion_sw", "show_type", if (ConfirmRouteSwitchManager.isUserClickSlideIconShowRouteCard) 0 else 1)
            ConfirmRouteSwitchManager.isUserClickSlideIconShowRouteCard = false
        }
        routeSelectView?.isRouteSelectViewExtend(selectViewExtendVisible)
        // The view's Int result is forwarded to bestViewCallback, which does nothing until
        // setDoBestView has been called.
        view?.setRouteSelectVisible(selectViewExtendVisible) {
            bestViewCallback?.invoke(it)
        }
    }

    private var bestViewCallback: ((Int) -> Unit)? = null
    fun setDoBestView(bestView: (Int) -> Unit) {
        bestViewCallback = bestView
    }

    private val routeSwitchListener = object : ConfirmRouteSwitchManager.RouteSwitchListener {
        override fun onSetRouteSwitchView(view: IRouteSelectView?) {
            routeSelectView = view
        }

        override fun onRouteSwitchViewChanged() {
            // The new content is attached to this view before the state is recomputed.
            routeSelectView?.getRouteSelectView()?.let {
                view?.addRouteSelectView(it)
            }
            updateState("onRouteSwitchViewChanged")
        }

        override fun onRouteSwitchViewVisible(isVisible: Boolean) {
            routeSwitchVisible = isVisible
            updateState("onRouteSwitchViewVisible")
        }

    }
}

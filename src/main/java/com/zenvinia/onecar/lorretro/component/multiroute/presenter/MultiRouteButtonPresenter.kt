/*
 * Drives the multi-route side button on the confirm page. The button starts hidden, shown as
 * expanded and disabled, and then follows the panel state, multi-route flag and visibility
 * LiveData of the shared view model. extendEnabled combines the view-model flag with either an
 * extend-enable event or the route select view received from ConfirmRouteSwitchManager. A click
 * either toggles the panel through a published event or shows a toast, and every click sends a
 * tracking event.
 */
package com.zenvinia.onecar.lorretro.component.multiroute.presenter

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.didi.android.kfpanel.IKFPanel
import com.didi.map.flow.widget.IRouteSelectView
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.multiroute.ConfirmRouteSwitchManager
import com.zenvinia.onecar.lorretro.component.multiroute.view.IMultiRouteButtonView
import com.zenvinia.onecar.lorretro.template.confirm.ConfirmEstimateSharedViewModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.sdk.util.KotlinUtils

class MultiRouteButtonPresenter(
    private val componentParams: ComponentParams,
    parent: PresenterGroup<*>?,
) : IPresenter<IMultiRouteButtonView>(componentParams.activity) {

    /**
     * This is lazy so the provider is built on first use, and it is scoped to the fragment so
     * other components of that fragment share the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(componentParams.fragment)[ConfirmEstimateSharedViewModel::class.java]
    }

    /**
     * This is set only through the manager listener and stays null until onSetRouteSwitchView
     * arrives; while it is null, onMultiRouteEnabledChanged resolves to false.
     */
    private var routeSelectView: IRouteSelectView? = null
    /**
     * Both the extend-enable event and onMultiRouteEnabledChanged write this field, so whichever
     * ran last decides it.
     */
    private var extendEnabled = false

    private val routeSwitchListener = object : ConfirmRouteSwitchManager.RouteSwitchListener {
        override fun onRouteSwitchViewChanged() {

        }

        override fun onSetRouteSwitchView(view: IRouteSelectView?) {
            routeSelectView = view
        }

        override fun onRouteSwitchViewVisible(isVisible: Boolean) {

        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        view?.apply {
            // Inside apply, view resolves to the receiver's own view property, so the visibility
            // and the click listener are set on the underlying widget.
            view?.visibility = View.GONE
            setStatus(true)
            setEnable(false)
            view?.setOnClickListener { onButtonClick() }
        }
        // The observers are bound to the fragment's lifecycle and are not registered with the
        // presenter.
        viewModel.panelState.observe(componentParams.fragment) { onPanelStateChanged(it) }
        viewModel.isMultiRouteEnabled.observe(componentParams.fragment) {
            onMultiRouteEnabledChanged(it)
        }
        viewModel.routeButtonVisible.observe(componentParams.fragment) { onRouteButtonVisibleChanged(it) }
        ConfirmRouteSwitchManager.addListener(routeSwitchListener)
        subscribeEvent(
            "event_confirm_multi_route_extend_enable_change",
            BaseEventPublisher.OnEventListener<Boolean> { _, isMultiRouteExtendEnable ->
                extendEnabled = viewModel.isMultiRouteEnabled.value == true && isMultiRouteExtendEnable
                view?.setEnable(extendEnabled)
            }
        ).autoRelease()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // The manager is a singleton, so without this call it would keep this presenter reachable
        // and keep calling it.
        ConfirmRouteSwitchManager.removeListener(routeSwitchListener)
    }

    private fun onButtonClick() {
        if (extendEnabled) {
            // 收起状态点击展开， 非收起状态点击收起
            if (viewModel.panelState.value?.first == IKFPanel.State.PEEK) {
                BaseEventPublisher.getPublisher().publish("event_confirm_panel_state_change", 1)
            } else {
                ConfirmRouteSwitchManager.isUserClickSlideIconShowRouteCard = true
                BaseEventPublisher.getPublisher().publish("event_confirm_panel_state_change", 0)
            }
        } else {
            ToastHelper.showInfo(
                context, ConstantKit.asString(R.string.multi_route_toast_not_support), 0
            )
        }
        // The trace id here comes from the view model, not from ConfirmRouteSwitchManager;
        // is_blacked is the inverse of extendEnabled.
        val params = mapOf(
            "estimate_trace_id" to viewModel.estimateTraceId.value,
            // 1-黑名单，0-白名单
            "is_blacked" to if (extendEnabled) 0 else 1
        )
        KotlinKit.asTrackEvent("kf_multiroute_choose_bt_ck", params)
    }

    private fun onPanelStateChanged(panelState: Pair<IKFPanel.State, Boolean>) {
        // The Boolean half of the pair is ignored.
        val (state, _) = panelState
        when (state) {
            IKFPanel.State.PEEK/*收起*/ -> {
                view?.setStatus(false)
            }
            IKFPanel.State.HALF_EXPAND/*半屏*/ -> {
                view?.setStatus(true)
            }
            IKFPanel.State.WHOLE_EXPAND/*全屏*/ -> {
                view?.setStatus(true)
            }
            else -> {}
        }
    }

    /** 整体是否允许多路线 */
    private fun onMultiRouteEnabledChanged(isEnabled: Boolean) {
        // For example, with isEnabled true and a route view whose isRouteSelectViewExtendAble is
        // true, the button is enabled; a missing route view gives false.
        extendEnabled = if (isEnabled) {
            routeSelectView?.isRouteSelectViewExtendAble ?: false
        } else {
            false
        }
        view?.setEnable(extendEnabled)
    }

    /** 侧栏按钮是否可见 */
    private fun onRouteButtonVisibleChanged(isVisible: Boolean) {
        // When the button has no inner view, nothing is changed.
        view?.view?.let { KotlinUtils.setVisible(it, isVisible) }
    }

}

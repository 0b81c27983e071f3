/*
 * Controls the route-selection card during the trip. OnServiceRouteSwitchManager's listener
 * supplies the current route select view and its content, entrance clicks and visibility requests,
 * and the parent presenter group calls routeSwitchKFPanelListener by name with panel states. A
 * click expands the card only when it is hidden and content exists. When the panel leaves PEEK, a
 * visible card is collapsed, and showing the card pulls the panel back to PEEK. Registration
 * happens in onInit and is undone in onPreRemove, while onPreDestroy drops the held views.
 */
package com.zenvinia.onecar.lorretro.component.routeswitch.presenter

import android.os.Bundle
import android.view.View

import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelHelper
import com.didi.map.synctrip.sdk.view.IRouteSelectView
import com.didi.map.synctrip.sdk.view.RouteSelectViewType
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.multiroute.OnServiceRouteSwitchManager
import com.zenvinia.onecar.lorretro.component.routeswitch.view.IOnServiceRouteSwitchAreaView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.util.ContextUtils

class OnServiceRouteSwitchAreaPresenter(componentParams: ComponentParams, val parentGroup: PresenterGroup<*>) :
    IPresenter<IOnServiceRouteSwitchAreaView>(componentParams.activity) {
    /**
     * Starts at PEEK, so a show request before any panel callback does not move the panel.
     */
    private var panelState = IKFPanel.State.PEEK
    private var routeSelectView: IRouteSelectView? = null
    private var routeSelectViewContent: View? = null

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        OnServiceRouteSwitchManager.addListener(routeSwitchListener)
        // Registered under a string key so the parent can call it without a reference; onPreRemove
        // removes the same key.
        parentGroup.registerMethod("routeSwitchKFPanelListener", ::routeSwitchKFPanelListener, "OnServiceRouteSwitchAreaPresenter")
    }

    override fun onPreRemove() {
        super.onPreRemove()
        OnServiceRouteSwitchManager.removeListener(routeSwitchListener)
        parentGroup.removeMethod("routeSwitchKFPanelListener")
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        routeSelectView = null
        routeSelectViewContent = null
    }

    fun routeSwitchKFPanelListener(state: IKFPanel.State) {
        panelState = state
        val isMainState = state == IKFPanel.State.PEEK
        // Any state other than PEEK collapses the card, but only while the view reports it as
        // visible.
        if (!isMainState) {
            if (view?.getRouteSelectViewVisible() == true) {
                routeSelectView?.setRouteSelectViewType(RouteSelectViewType.COLLAPSED)
            }
        }
    }

    private fun checkRouteSwitchViewVisible(visible: Boolean) {
        if (visible) {
            // The toast and early return happen only when the card is hidden and no route select
            // view has been set.
            if (view?.getRouteSelectViewVisible() != true && routeSelectView == null) {
                ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), ConstantKit.asString(R.string.multi_route_no_other_route))
                return
            }
        }

        // With content present, the nearest panel is moved to PEEK before the card is shown;
        // without content, a show request falls to the else branch and hides the card.
        if (visible && routeSelectViewContent != null) {
            if (panelState != IKFPanel.State.PEEK) {
                view?.view?.let {
                    KFPanelHelper.findHereditaryKFPanel(it)?.moveToState(IKFPanel.State.PEEK)
                }
            }
            view?.setRouteSelectVisible(true)
        } else {
            view?.setRouteSelectVisible(false)
        }
    }

    private val routeSwitchListener = object : OnServiceRouteSwitchManager.RouteSwitchListener {
        override fun onRouteSwitchEntranceClick() {
            // A click on a card that is already visible does nothing.
            if (view?.getRouteSelectViewVisible() == true) {
                return
            }

            // No content means no other route, so the user gets a toast instead of an expansion.
            if (routeSelectViewContent == null) {
                ToastHelper.showShortInfo(ContextUtils.getApplicationContext(), ConstantKit.asString(R.string.multi_route_no_other_route))
                return
            }

            routeSelectView?.setRouteSelectViewType(RouteSelectViewType.EXPANDED)
        }

        override fun onRouteSwitchViewChanged(view: IRouteSelectView?) {
            routeSelectView = view
            // The content is read again from each new view, so a null view clears both fields and
            // passes null content to this component's view.
            routeSelectViewContent = routeSelectView?.getRouteSelectView()
            this@OnServiceRouteSwitchAreaPresenter.view?.setRouteSelectView(routeSelectViewContent)
        }

        override fun onRouteSwitchViewVisible(isVisible: Boolean) {
            checkRouteSwitchViewVisible(isVisible)
        }

    }
}

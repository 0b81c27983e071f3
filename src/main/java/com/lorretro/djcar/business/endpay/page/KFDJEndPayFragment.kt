/*
 * Shows the end pay page inside a sliding panel. Once the order loads, the listener supplies panel
 * items, and orderDataSuccess places each view into the cards, bottom, left or right container by
 * its position state. The panel's background alpha drives the status bar color and title
 * visibility, and statusBarColor reads the flag that the alpha listener sets. A failed first load
 * switches to a retry view whose callback restarts loading.
 */
package com.lorretro.djcar.business.endpay.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.base.KFDJBaseFragment
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.safeAddView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType

class KFDJEndPayFragment : KFDJBaseFragment<KFDJEndPayPresentableListener>(),
    KFDJEndPayPresentable {
    private var navigateView: KFPubNavigateView? = null
    private var bottomContainer: FrameLayout? = null

    private var stateView: KFPubNetStateView? = null
    override fun getLayoutId(): Int {
        return R.layout.kf_dj_fragment_end_pay_service
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)

        stateView = view.findViewById(R.id.state_view)
        navigateView = view.findViewById(R.id.end_page_navigate_view)
        bottomContainer = view.findViewById(R.id.bottom_container)
        // While the bottom bar shows, the cards leave room for it at its height as laid out
        // (the pay bar grows once its pay info loads).
        bottomContainer?.addOnLayoutChangeListener { bar, _, top, _, bottom, _, _, _, _ ->
            if (bar.visibility == View.VISIBLE) panelCardsContainer?.setPadding(0, 0, 0, bottom - top)
        }
        navigateView?.setBackBtnClick { OneNavigation.popBackStack() }
        navigateView?.let { KotlinUtils.setMarginTop(it, AppUtils.getStatusBarHeight(context)) }

        // Posted, so the 300dp peek height is set on a later pass of the UI thread rather than
        // during view creation.
        kfPanel?.post { kfPanel?.setPeekHeight(com.zenvinia.sdk.dp2px(300)) }
        kfPanel?.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
            // Starts at 0, so a first callback with alpha 0 returns early and changes nothing.
            private var lastAlpha = 0f
            override fun onBackgroundAlphaChange(alpha: Float) {
                if (lastAlpha == alpha) {
                    return
                }
                lastAlpha = alpha
                // lastAlpha already equals alpha here, so only alpha != 0f decides: 0.4 picks the
                // colored status bar and 0 a transparent one, and the flag keeps statusBarColor in
                // step.
                if (alpha >= lastAlpha && alpha != 0f) {
                    statusBarTransparent = false
                    StatusBarLightingCompat.setStatusBarBgLightning(
                        activity, true, Color.parseColor("#F7F8FB")
                    )
                } else {
                    statusBarTransparent = true
                    StatusBarLightingCompat.setStatusBarBgLightning(activity, true, 0)
                }
                // A fully faded background hides the title and tracks a drop-down event; any other
                // alpha shows the title.
                if (alpha == 0f) {
                    navigateView?.setHideTitle()
                    KFDJOmegaHelper.trackEventWithOrder("kf_dj_end_drop_down_sd")
                } else {
                    navigateView?.setShowTitle()
                }
            }
        })
    }

    override fun orderDataSuccess(orderDetailModel: KFDJOrderDetailModel?) {
        // Fully expands the panel and hides the loading or error state before rebuilding the
        // content.
        kfPanel?.moveToState(IKFPanel.State.WHOLE_EXPAND)
        stateView?.setStateType(StateViewType.StateViewHide)
        // Cards and bottom are emptied first, so each order refresh re-adds the item views instead
        // of stacking duplicates.
        panelCardsContainer?.removeAllViews()
        bottomContainer?.removeAllViews()
        val itemModels = listener?.allItemModelArray()
        if (itemModels != null) {
            for (item in itemModels) {
                // Items without a view are skipped, and position states other than the four below
                // are ignored.
                if (item.view == null) {
                    continue
                }
                when (item.positionState) {
                    PanelItemPositionState.Card -> {
                        panelCardsContainer?.also {
                            it.safeAddView(
                                item.view,
                                item.layoutParams
                            )
                        }
                    }

                    PanelItemPositionState.SuspendBottom -> {
                        bottomContainer?.also { it.safeAddView(item.view, item.layoutParams) }
                    }

                    PanelItemPositionState.SuspendLeft -> {
                        paneLeftContainer?.also { it.safeAddView(item.view, item.layoutParams) }
                    }

                    PanelItemPositionState.SuspendRight -> {
                        panelRightContainer?.also { it.safeAddView(item.view, item.layoutParams) }
                    }

                    else -> {}
                }
            }
        }
        // A hidden bottom bar leaves the cards with no padding.
        bottomContainer?.let {
            if (it.visibility != View.VISIBLE) {
                panelCardsContainer?.setPadding(0, 0, 0, 0)
            }
        }
    }

    override fun showNetRetryView(callback: (() -> Unit)?) {
        // Drops to half expansion and shows the failure view; tapping retry switches to loading
        // first, then runs the callback, which may be null.
        kfPanel?.moveToState(IKFPanel.State.HALF_EXPAND)
        stateView?.setStateType(StateViewType.StateViewFailRetry) {
            stateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke()
        }
    }

    /**
     * Written by the alpha listener; false keeps the status bar at the page's background color.
     */
    private var statusBarTransparent = false

    /**
     * Returns 0 for a transparent bar, otherwise the page's background color.
     */
    override fun statusBarColor(): Int = if (statusBarTransparent) 0 else Color.parseColor("#F7F8FB")
}

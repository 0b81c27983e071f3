/*
 * Renders the cancel-service page inside a panel: on view creation it wires the navigation bar and
 * a panel alpha listener that switches the status bar and title, and the presenter callbacks then
 * swap between a retry state and the loaded order content. statusBarDark is shared by the alpha
 * listener and statusBarColor, so the reported color follows the last alpha change.
 * orderDataSuccess rebuilds the card area from the given order view and the listener's item
 * models.
 */
package com.lorretro.djcar.business.cancel.page

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.setMarginTop
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.base.KFDJBaseFragment
import com.lorretro.djcar.common.util.notContainsAndSafeAddView
import com.lorretro.djcar.common.util.safeAddView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType

class KFDJCancelServiceFragment : KFDJBaseFragment<KFDJCancelServicePresentableListener>(),
    KFDJCancelServicePresentable {

    private var netStateView: KFPubNetStateView? = null
    private var bottomContainer: FrameLayout? = null
    private var statusBarDark = false
    override fun getLayoutId(): Int {
        return R.layout.kf_dj_fragment_cancel
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        netStateView = view.findViewById<KFPubNetStateView>(R.id.state_view)
        bottomContainer = view.findViewById(R.id.bottom_container)
        val navigateView = view.findViewById<KFPubNavigateView>(R.id.cancel_page_navigate_view)
        navigateView?.let {
            // Offsets the navigation bar by the status bar height so it sits below the status bar.
            it.setMarginTop(AppUtils.getStatusBarHeight(it.context))
            it.setBackBtnClick {
                // The back button leaves the cancel page like the other DJ pages.
                OneNavigation.popBackStack()
            }
        }

        // The panel opens fully expanded when the view is created.
        kfPanel?.moveToState(IKFPanel.State.WHOLE_EXPAND)
        kfPanel?.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
            private var lastAlpha = 0f
            override fun onBackgroundAlphaChange(alpha: Float) {
                // Repeated alphas are ignored. lastAlpha is updated before the test below, so the
                // branch depends only on whether alpha is zero: 0.4 selects the #F7F8FB bar, 0 the
                // transparent one.
                if (lastAlpha != alpha) {
                    lastAlpha = alpha
                    if (alpha >= lastAlpha && alpha != 0f) {
                        statusBarDark = false
                        StatusBarLightingCompat.setStatusBarBgLightning(activity, true, Color.parseColor("#F7F8FB"))
                    } else {
                        statusBarDark = true
                        StatusBarLightingCompat.setStatusBarBgLightning(activity, true, Color.TRANSPARENT)
                    }

                    // The title is hidden exactly when the background is fully transparent.
                    if (alpha == 0f) {
                        navigateView?.setHideTitle()
                    } else {
                        navigateView?.setShowTitle()
                    }
                }
            }
        })
    }

    override fun statusBarColor(): Int {
        // Before any alpha change statusBarDark is false, so the default is #F7F8FB.
        return if (statusBarDark) {
            Color.TRANSPARENT
        } else {
            Color.parseColor("#F7F8FB")
        }
    }

    override fun showNetRetryView(retryCallback: (() -> Unit)?) {
        // Pressing retry switches to the loading state before invoking the callback; it stays
        // there until another state is set, such as the hidden state in orderDataSuccess.
        netStateView?.setStateType(StateViewType.StateViewFailRetry) {
            netStateView?.setStateType(StateViewType.StateViewLoading)
            retryCallback?.invoke()
        }
    }

    override fun orderDataSuccess(orderView: View) {
        netStateView?.setStateType(StateViewType.StateViewHide)
        // Card and bottom containers are emptied so the order view becomes the first card; the
        // suspended side containers are not cleared here.
        panelCardsContainer?.removeAllViews()
        bottomContainer?.removeAllViews()
        panelCardsContainer?.addView(orderView)

        // 添加panelDelegate中的items（面板中的item）
        listener?.allItemModelArray()?.forEach { itemModel ->
            itemModel.view?.let { itemView ->
                when (itemModel.positionState) {
                    // Items are placed by their position state; any other state, and any item with
                    // a null view, is skipped.
                    PanelItemPositionState.Card -> {
                        panelCardsContainer?.notContainsAndSafeAddView(
                            itemView,
                            itemModel.layoutParams
                        )
                    }

                    PanelItemPositionState.SuspendLeft -> {
                        paneLeftContainer?.safeAddView(
                            itemView,
                            itemModel.layoutParams
                        )
                    }

                    PanelItemPositionState.SuspendRight -> {
                        panelRightContainer?.safeAddView(
                            itemModel.view,
                            itemModel.layoutParams
                        )
                    }

                    else -> {

                    }
                }
            }
        }
    }
}

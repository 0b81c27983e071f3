/*
 * Fragment that serves as the end-service page view. Setup finds the state, bottom and navigation
 * views, fully expands the panel and listens to the panel background alpha. That alpha drives the
 * status bar color, the statusBarTransparent flag read by statusBarColor, and the title's
 * visibility. orderDataSuccess swaps in the card view and places listener-supplied items into the
 * side containers, and showNetRetryView offers a retry state that turns to loading on tap.
 */
package com.lorretro.djcar.business.endservice.page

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
import com.lorretro.djcar.common.util.safeAddView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType

internal class KFDJEndServiceFragment: KFDJBaseFragment<KFDJEndServicePresentableListener>(), KFDJEndServicePresentable  {

    private var stateView: KFPubNetStateView? = null
    private var statusBarTransparent = false
    private var bottomContainer: FrameLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.kf_dj_fragment_end_view
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        stateView = view.findViewById(R.id.state_view)
        bottomContainer = view.findViewById(R.id.bottom_container)
        val navigateView = view.findViewById<KFPubNavigateView>(R.id.end_page_navigate_view)
        navigateView?.apply {
            KotlinUtils.setMarginTop(navigateView, AppUtils.getStatusBarHeight(context))
            setBackBtnClick {
            }
        }
        kfPanel?.moveToState(IKFPanel.State.WHOLE_EXPAND)
        kfPanel?.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
            // Starts at 0f, so a first callback with alpha 0 is dropped as unchanged.
            private var lastAlpha = 0f
            override fun onBackgroundAlphaChange(alpha: Float) {
                if(lastAlpha == alpha){
                    return
                }
                lastAlpha = alpha

                // A nonzero alpha paints the status bar #F7F8FB and clears the flag; alpha 0 makes
                // it transparent and sets the flag.
                statusBarTransparent = if (alpha >= alpha && alpha != 0f) {
                    StatusBarLightingCompat.setStatusBarBgLightning(
                        activity, true, Color.parseColor("#F7F8FB")
                    )
                    false
                } else {
                    StatusBarLightingCompat.setStatusBarBgLightning(activity, true, Color.TRANSPARENT)
                    true
                }

                // The title is hidden only at exactly 0; any other value, such as 0.3, shows it.
                if (alpha == 0f) {
                    navigateView?.setHideTitle()
                } else {
                    navigateView?.setShowTitle()
                }
            }
        })
    }

    /**
     * Each call clears the card and bottom containers before adding the new view, so repeated
     * order data replaces the card instead of stacking it; the side containers are not cleared
     * here.
     */
    override fun orderDataSuccess(view: View) {
        stateView?.setStateType(StateViewType.StateViewHide)
        panelCardsContainer?.removeAllViews()
        bottomContainer?.removeAllViews()

        panelCardsContainer?.addView(view)

        listener?.allItemModelArray()?.apply {
            for (itemModel in this){
                if(itemModel.view == null){
                    continue
                }
                // Only SuspendRight and SuspendLeft items are placed; any other position state is
                // ignored on this page.
                when(itemModel.positionState){
                    PanelItemPositionState.SuspendRight -> panelRightContainer?.safeAddView(itemModel.view, itemModel.layoutParams)
                    PanelItemPositionState.SuspendLeft -> paneLeftContainer?.safeAddView(itemModel.view, itemModel.layoutParams)
                    else -> {}
                }
            }
        }
    }

    override fun statusBarColor(): Int {
        // Until the first alpha callback sets the flag, the flag is false and this returns the
        // same #F7F8FB.
        return if (statusBarTransparent) {
            Color.TRANSPARENT
        } else {
            Color.parseColor("#F7F8FB")
        }
    }

    override fun showNetRetryView(onStateViewClick: (() -> Unit)?) {
        // A tap on the retry state first switches to loading, then runs the callback; with a null
        // callback it still shows loading.
        stateView?.setStateType(StateViewType.StateViewFailRetry) {
            stateView?.setStateType(StateViewType.StateViewLoading)
            onStateViewClick?.invoke()
        }
    }
}

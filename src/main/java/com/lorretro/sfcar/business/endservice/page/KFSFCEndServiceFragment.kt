/*
 * Shows the end-of-service page as a bottom-sheet panel over a map, with a scroll container, a
 * title bar and two back icons. The listener supplies item views, and each call to
 * orderDataSuccess clears the containers and places every item into one of them by its position
 * state. Panel callbacks report how much of the screen the panel covers, and the listener turns
 * that into the map's bottom padding. Panel background-alpha changes switch the status bar colour
 * and which back control shows, and statusBarColor reports the last colour chosen. The view fields
 * stay null until onViewCreatedImpl runs, so earlier calls do nothing through the safe calls.
 */
package com.lorretro.sfcar.business.endservice.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.safeAddView
import com.lorretro.sfcar.common.widget.KFSFCNetStateView
import com.lorretro.sfcar.common.widget.StateViewType

class KFSFCEndServiceFragment : KFBaseQUPageFragment<KFSFCEndServicePresentableListener>(),
    KFSFCEndServicePresentable {

    /**
     * Holds Card items; its bottom padding follows the bottom bar's height while that bar is
     * visible.
     */
    private var cardsContainer: LinearLayout? = null
    /**
     * Holds SuspendBottom items and is shown only when the current order status is repay.
     */
    private var bottomContainer:FrameLayout? = null
    /**
     * Holds SuspendLeft items; it is looked up inside the panel, not the root view.
     */
    private var panelContentContainer: FrameLayout? = null

    private var panelLayout: KFPanelLayout? = null
    private var stateView: KFSFCNetStateView? = null
    private var backIcon: ImageView? = null
    private var titleBarLayout: View? = null
    private var titleBarText: TextView? = null
    private var afterBackIcon: ImageView? = null
    /**
     * Holds SuspendRight items; it is found by the id home_map_reset_image.
     */
    private var rightContainer: FrameLayout? = null

    /**
     * Written by the background-alpha listener and read by statusBarColor; it stays false until
     * the first alpha change.
     */
    private var isTransparentStatusBar = false

    override fun getLayoutId(): Int {
        return R.layout.kf_sfc_fragment_end_service
    }

    /**
     * Binds the views, then wires the scroll, back, panel-slide and panel-alpha listeners, and
     * finally opens the panel fully expanded.
     */
    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)

        //NetStateView
        stateView = view?.findViewById(R.id.state_view)

        //status bar任务回退相关
        backIcon = view?.findViewById(R.id.kf_sfc_page_back_iv)
        titleBarLayout = view?.findViewById(R.id.end_service_page_titlebar_layout)
        titleBarText = view?.findViewById(R.id.end_service_page_title_bar_tv)
        afterBackIcon = view?.findViewById(R.id.end_service_page_after_back_ic)
        panelLayout = view?.findViewById(R.id.kf_panel)
        cardsContainer = view?.findViewById(R.id.panel_cards_container)
        bottomContainer = view?.findViewById(R.id.bottom_container)
        // While the bottom bar shows, the cards leave room for it at its height as laid out
        // (the pay bar grows once its pay info loads).
        bottomContainer?.addOnLayoutChangeListener { bar, _, top, _, bottom, _, _, _, _ ->
            if (bar.visibility == View.VISIBLE) cardsContainer?.setPadding(0, 0, 0, bottom - top)
        }
        // If panelLayout was not found, this stays null and SuspendLeft items are dropped.
        panelContentContainer = panelLayout?.findViewById(R.id.fl_content)
        rightContainer = view?.findViewById(R.id.home_map_reset_image)

        // The alpha listener also sets the title bar's visibility, so whichever event fires last
        // decides it.
        view?.findViewById<NestedScrollView>(R.id.end_service_page_scroll_container)
            ?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                // The title bar shows once the page has scrolled.
                titleBarLayout?.visibility = if (scrollY > 0) View.VISIBLE else View.GONE
            })

        // Either back icon pops the navigation stack.
        backIcon?.setOnClickListener { OneNavigation.popBackStack() }
        afterBackIcon?.setOnClickListener { OneNavigation.popBackStack() }

        // Posted so the peek height is set once the panel has been laid out; 300 dp is converted
        // to pixels.
        panelLayout?.post { panelLayout?.setPeekHeight(com.zenvinia.sdk.dp2px(300)) }
        panelLayout?.addEventListener(object : IKFPanel.EventListener {

            // Starts at -1 until the first onSlide; a state change before any slide passes -1,
            // which setMapBottomPadding clamps to 0.
            private var contentShownHeight = -1

            override fun onContentViewChanged(
                bottomSheet: View, topOffset: Int, contentViewHeight: Int) {
                super.onContentViewChanged(bottomSheet, topOffset, contentViewHeight)

                panelLayout?.let {
                    // The map's bottom padding is the part of the panel below its top edge: a 2000
                    // px panel with topOffset 1400 gives 600.
                    val mapBottomPadding = it.height - topOffset
                    listener?.setMapBottomPadding(mapBottomPadding)
                }
            }

            override fun onStateChange(
                state: IKFPanel.State, fitContent: Boolean) {
                KFSFCLogUtil.d("AggLife Home onStateChange() $state, $fitContent")

                // In WHOLE_EXPAND the padding from onContentViewChanged stands; any other state
                // uses the height from the last slide.
                if (state != IKFPanel.State.WHOLE_EXPAND) {
                    listener?.setMapBottomPadding(contentShownHeight)
                }
            }

            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                // The parameter shadows the property, so the this. qualifier is needed to store
                // it.
                this.contentShownHeight = contentShownHeight
            }
        })
        (if (panelLayout != null) panelLayout else null)?.moveToState(IKFPanel.State.WHOLE_EXPAND)
        panelLayout?.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
            private var lastAlpha = 0f
            override fun onBackgroundAlphaChange(alpha: Float) {

                // Repeated alpha values are ignored, so the status bar is not set again on every
                // frame with the same alpha.
                if (lastAlpha == alpha) {
                    return
                }
                lastAlpha = alpha

                // In effect, any non-zero alpha gives an opaque #F7F8FB status bar and zero alpha
                // gives a transparent one.
                if (alpha >= alpha && alpha != 0f) {
                    //不设置透明，设置背景颜色
                    isTransparentStatusBar = false
                    StatusBarLightingCompat.setStatusBarBgLightning(
                        activity,
                        true,
                        Color.parseColor("#F7F8FB")
                    )
                } else {
                    //设置状态栏背景透明
                    isTransparentStatusBar = true
                    StatusBarLightingCompat.setStatusBarBgLightning(activity, true, Color.parseColor("#00000000"))
                }

                // While the panel background is fully transparent, only the page back icon shows;
                // at any other alpha the title bar replaces it.
                if (alpha == 0f) {
                    titleBarLayout?.visibility = View.GONE
                    backIcon?.visibility = View.VISIBLE
                } else {
                    titleBarLayout?.visibility = View.VISIBLE
                    backIcon?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Clears the cards, bottom and panel-content containers before refilling them, so calling it
     * again does not add the same item twice there.
     */
    override fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?) {

        stateView?.setStateType(StateViewType.StateViewHide)

        cardsContainer?.removeAllViews()
        bottomContainer?.removeAllViews()
        panelContentContainer?.removeAllViews()

        (listener as? KFSFCEndServicePresentableListener)?.allItemModelArray()
            ?.forEach { item ->

                if (item.view != null) {

                    // Items with no view are skipped, and position states other than these four
                    // are ignored.
                    when (item.positionState) {

                        PanelItemPositionState.SuspendLeft -> {
                            panelContentContainer?.safeAddView(item.view, item.layoutParams)
                        }

                        PanelItemPositionState.SuspendRight -> {
                            rightContainer?.safeAddView(item.view, item.layoutParams)
                        }

                        PanelItemPositionState.Card -> {
                            cardsContainer?.safeAddView(item.view, item.layoutParams)
                        }

                        PanelItemPositionState.SuspendBottom -> {
                            bottomContainer?.safeAddView(item.view, item.layoutParams)
                        }

                        else -> {}
                    }
                }
            }

        // The layout listener only updates padding while the bar is visible, so hiding the bar
        // must also clear the cards' bottom padding.
        if (KFSFCOrderService.currentOrderStatus()?.isRepay() == true) {
            bottomContainer?.visibility = View.VISIBLE
        } else {
            bottomContainer?.visibility = View.GONE
            cardsContainer?.setPadding(0,0,0,0)
        }
    }

    /**
     * Tapping retry switches to the loading state before the callback runs; with a null callback
     * the view only shows loading.
     */
    override fun showNetRetryView(callback: (() -> Unit)?) {
        stateView?.setStateType(StateViewType.StateViewFailRetry) {
            stateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke()
        }
    }

    /**
     * Follows the last background-alpha decision and is opaque #F7F8FB before any alpha change.
     */
    override fun statusBarColor(): Int {
        return if (isTransparentStatusBar) {
            android.graphics.Color.TRANSPARENT
        } else {
            Color.parseColor("#F7F8FB")
        }
    }
}

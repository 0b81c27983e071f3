/*
 * Full-screen fragment for the cancel-service page, built around a sliding panel. On view creation
 * it finds its containers and ties panel movement to the listener's map bottom padding. It also
 * pushes the back button below the status bar and sets the panel's peek height. When order data
 * arrives, it hides the state view and places each child item's view into a container chosen by
 * its position state, then logs an exposure event. orderDataSuccess relies on the fields set in
 * onViewCreatedImpl, so it must run after view creation.
 */
package com.lorretro.sfcar.business.cancel.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.notContainsAndSafeAddView
import com.lorretro.sfcar.common.widget.KFSFCNetStateView
import com.lorretro.sfcar.common.widget.StateViewType

class KFSFCCancelServiceFragment :
    KFBaseQUPageFragment<KFSFCCancelServicePresentableListener>(),
    KFSFCCancelServicePresentable,
    IFullScreen{

    var netStateView: KFSFCNetStateView? = null

    var contentLayout: FrameLayout? = null
    var mapResetView: FrameLayout? = null
    var backView: ImageView? = null

    /**
     * 300 dp converted to pixels once, at construction, and used as the panel's peek height.
     */
    val panelHeight: Int = KotlinUtils.getDp(300)
    override fun getLayoutId(): Int {
        return R.layout.kf_sfc_fragment_cancel
    }

    override fun onViewCreatedImpl(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreatedImpl(view, savedInstanceState)
        backView = view.findViewById(R.id.kf_sfc_page_back_iv)
        netStateView = view.findViewById(R.id.state_view)
        val panel = view.findViewById<KFPanelLayout>(R.id.kf_panel)
        contentLayout = panel.findViewById(R.id.fl_content)
        mapResetView = view.findViewById(R.id.home_map_reset_image)
        panel.addEventListener(object : IKFPanel.EventListener {
            // -1 means no slide has been seen yet. onStateChange ignores state changes until
            // onSlide records a real height.
            private var contentShownHeight = -1
            override fun onContentViewChanged(
                bottomSheet: View,
                topOffset: Int,
                contentViewHeight: Int
            ) {
                super.onContentViewChanged(bottomSheet, topOffset, contentViewHeight)
                // Padding is the visible part of the sheet. For example, panel height 1000 and top
                // offset 700 give a padding of 300.
                listener?.setMapBottomPadding(panel.height - topOffset);
            }

            override fun onSlide(
                topOffset: Int,
                contentShownHeight: Int
            ) {
                // Only records the height here. The padding is applied once the panel settles in
                // onStateChange.
                this.contentShownHeight = contentShownHeight
            }

            override fun onStateChange(
                state: IKFPanel.State,
                fitContent: Boolean
            ) {
                LogUtil.d("AggLife Home onStateChange() $state, $fitContent")
                // When there has been no slide yet, or the panel is fully expanded and the content
                // covers at least 80% of the panel, the previous padding is kept. For example,
                // panel 1000 and content 850 is skipped.
                if (this.contentShownHeight <= -1 || state == IKFPanel.State.WHOLE_EXPAND &&
                    this.contentShownHeight >= panel.height * 0.8
                ) {
                    return
                }
                // For example, settling collapsed with 300 pixels shown sets the map bottom
                // padding to 300.
                listener?.setMapBottomPadding(this.contentShownHeight);
            }
        })

        val backViewParams = backView?.layoutParams as? ViewGroup.MarginLayoutParams
        backViewParams?.let {
            // Adds the status bar height to the existing top margin so the button clears the
            // status bar on this full-screen page.
            it.topMargin = it.topMargin + AppUtils.getStatusBarHeight(context)
            backView?.layoutParams = it
        }
        backView?.setOnClickListener { OneNavigation.popBackStack() }

        // Posted so the peek height is set on a later turn of the UI thread instead of inside view
        // creation.
        panel.post { panel.setPeekHeight(panelHeight) }
    }

    override fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?) {
        netStateView?.setStateType(StateViewType.StateViewHide)
        // Without a view it returns here, after the state view has already been hidden.
        val panelContainer = view?.findViewById<LinearLayout>(R.id.panel_cards_container) ?: return
        listener?.allItemModelArray()?.let { items ->
            for (item in items) {
                // Items that have not produced a view are skipped.
                val cardView = item.view ?: continue
                // Card goes into the panel's card list, SuspendLeft into the content frame and
                // SuspendRight into the map reset frame. Other states are not shown.
                when(item.positionState) {
                    PanelItemPositionState.Card -> {
                        panelContainer.notContainsAndSafeAddView(cardView, item.layoutParams)
                    }
                    PanelItemPositionState.SuspendLeft -> {
                        contentLayout?.notContainsAndSafeAddView(cardView, item.layoutParams)
                    }

                    PanelItemPositionState.SuspendRight -> {
                        mapResetView?.notContainsAndSafeAddView(cardView, item.layoutParams)
                    }
                    else -> {
                        //未知展示层级
                    }
                }
            }
        }
        // Tracking data comes from the order service's current passenger detail, not from the
        // orderDetailModel argument, and comboType may be null.
        val detailData = KFSFCOrderService.currentPsgDetailModel()?.data
        OmegaUtils.trackEvent(
            "kf_sfc_orderstatuscard_sw",
            mapOf(
                "order_id" to KFSFCOrderService.curOrderId(),
                "order_type" to detailData?.orderInfo?.comboType
            )
        )
    }


    override fun showNetRetryView(callback: (() -> Unit)?) {
        // Tapping retry switches to loading first, then calls the callback. A null callback only
        // shows loading.
        netStateView?.setStateType(StateViewType.StateViewFailRetry) {
            netStateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke()
        }
    }

}

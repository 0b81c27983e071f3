/*
 * Hosts the invite page UI. It has a draggable bottom panel, card and floating containers, a
 * network state view and a back button. When the view is created, it lays out these parts and
 * keeps the map's bottom padding in line with the panel as it moves. Once the order data loads,
 * the fragment pulls the child item views from its listener and places each into a container
 * chosen by its position state. Until then, the state view can show a retry option that re-runs
 * the caller's request.
 */
package com.lorretro.sfcar.business.invite.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.util.safeAddView
import com.lorretro.sfcar.common.widget.KFSFCNetStateView
import com.lorretro.sfcar.common.widget.StateViewType

class KFSFCInviteFragment : KFBaseQUPageFragment<KFSFCInvitePresentableListener>(), KFSFCInvitePresentable, IFullScreen {
    private var netStateView: KFSFCNetStateView? = null
    private var cardsContainer: LinearLayout? = null
    private var suspendLeftContainer: FrameLayout? = null
    private var suspendRightContainer: FrameLayout? = null
    private var backIcon: ImageView? = null
    /**
     * Peek height of the bottom panel, 300dp converted to pixels once when the fragment is
     * created.
     */
    private val panelHeight = 300.dp2px()

    override fun getLayoutId() = R.layout.kf_sfc_fragment_invite

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        netStateView = view.findViewById(R.id.state_view)
        cardsContainer = view.findViewById(R.id.panel_cards_container)
        suspendLeftContainer = view.findViewById(R.id.fl_content)
        backIcon = view.findViewById(R.id.kf_sfc_page_back_iv)

        val kfPanelLayout = view.findViewById<KFPanelLayout>(R.id.kf_panel)
        suspendRightContainer = view.findViewById(R.id.home_map_reset_image)
        kfPanelLayout.addEventListener(object : IKFPanel.EventListener {
            // Shown content height from the most recent slide; -1 means no slide has been seen
            // yet.
            var lastContentHeight = -1
            override fun onContentViewChanged(
                bottomSheet: View,
                topOffset: Int,
                contentViewHeight: Int
            ) {
                // Padding becomes the panel's height minus the sheet's top offset. For example, a
                // 2000px panel with offset 1400 reserves 600px at the bottom of the map.
                super.onContentViewChanged(bottomSheet, topOffset, contentViewHeight)
                listener?.setMapBottomPadding(kfPanelLayout.height - topOffset)
            }

            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                lastContentHeight = contentShownHeight
            }

            override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                LogUtil.d("AggLife Home onStateChange() $state, $fitContent")
                // Padding follows the last slide height once one was recorded; when the panel is
                // whole-expanded, only if it is under 80% of the panel. For example, with height
                // 2000 the limit is 1600, so 1200 applies.
                if (lastContentHeight > -1 && (state != IKFPanel.State.WHOLE_EXPAND || lastContentHeight < kfPanelLayout.height * 0.8)) {
                    listener?.setMapBottomPadding(lastContentHeight)
                }
            }
        })

        // runs once the panel has been laid out
        kfPanelLayout.post { kfPanelLayout.setPeekHeight(panelHeight) }
        // Moves the back button down by the status bar height, because the page is full screen.
        // For example, a 24px margin plus a 72px status bar gives 96.
        val params = backIcon?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.apply {
            params.topMargin = AppUtils.getStatusBarHeight(context) + params.topMargin
            backIcon?.layoutParams = params
        }
        backIcon?.setOnClickListener { OneNavigation.popBackStack() }
    }


    /**
     * Hides the loading or error state, then places each item model's view by its position state.
     * Items without a view, or with any other state, are skipped.
     */
    override fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?) {
        netStateView?.setStateType(StateViewType.StateViewHide)
        val panelItemArray = listener?.allItemModelArray()
        panelItemArray?.forEach {
            it.view?.let {  view ->
                when(it.positionState){
                    PanelItemPositionState.Card-> {
                        cardsContainer?.safeAddView(view, it.layoutParams)
                        }
                    PanelItemPositionState.SuspendRight->{suspendRightContainer?.safeAddView(view, it.layoutParams)}
                    PanelItemPositionState.SuspendLeft-> {suspendLeftContainer?.safeAddView(view, it.layoutParams)}
                    else -> {}
                }
            }
        }
    }

    /**
     * Shows the fail and retry state. Tapping retry switches to loading before invoking the
     * callback, so the loading state is already showing while the request runs.
     */
    override fun showNetRetryView(callback: (() -> Unit)?) {
        netStateView?.setStateType(StateViewType.StateViewFailRetry) {
            netStateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke() }
    }
}

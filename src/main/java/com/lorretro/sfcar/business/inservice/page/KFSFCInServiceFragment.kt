/*
 * Shows the in-service page: a bottom panel of cards over the map, a top ETA card and a back
 * button, and it runs background position upload. onViewCreatedImpl finds the containers and wires
 * panel listeners that set the map's bottom padding and slide the ETA card. orderDataSuccess, run
 * once order data arrives, places each item view from the presentable listener into a container
 * chosen by its position state. Upload starts on view creation and on ON_START, stops after a
 * delay on ON_STOP, and stops at once in onDestroy.
 */
package com.lorretro.sfcar.business.inservice.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.common.sensor.OrientationListener
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.util.UiThreadHandler
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.position.KFSFCUploadParams
import com.lorretro.sfcar.business.position.KFSFCUploadPosition
import com.lorretro.sfcar.common.mapbubble.view.KFSFCTopEtaCardView
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.notContainsAndSafeAddView
import com.lorretro.sfcar.common.util.safeAddView
import com.lorretro.sfcar.common.widget.KFSFCNetStateView
import com.lorretro.sfcar.common.widget.StateViewType

class KFSFCInServiceFragment: KFBaseQUPageFragment<KFSFCInServicePresentableListener>(),
    KFSFCInServicePresentable, IFullScreen, OrientationListener, LifecycleEventObserver {

    private var netStateView: KFSFCNetStateView? = null
    private var cardsContainer: LinearLayout? = null
    private var contentContainer: FrameLayout? = null
    private var mapResetContainer: FrameLayout? = null
    private var topEtaCardView: View? = null
    private var backImageView: ImageView? = null

    /**
     * 上报位置时携带的方向
     */
    private var orientation = 0f
    /**
     * Posted on ON_STOP, so upload keeps running for a while in the background and only then
     * stops.
     */
    private val reportRunnable = Runnable {
        KFSFCUploadPosition.stopUpload()
    }

    override fun getLayoutId(): Int = R.layout.kf_sfc_fragment_in_service

    override fun onDestroy() {
        KFSFCUploadPosition.stopUpload()
        super.onDestroy()
    }

    /**
     * Only stored here; the value is read the next time startUpload is called.
     */
    override fun onOrientationUpdated(value: Float, pitch: Float, roll: Float) {
        orientation = value
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every lifecycle event first cancels a pending delayed stop, so an ON_START soon after
        // ON_STOP keeps upload alive and restarts it.
        UiThreadHandler.removeCallbacks(reportRunnable)
        when (event) {
            Lifecycle.Event.ON_START -> KFSFCUploadPosition.startUpload(orientation)
            // The delay is backGroundReportTime in minutes, converted to milliseconds: for
            // example, 5 gives 5 * 60 * 1000 = 300000 ms.
            Lifecycle.Event.ON_STOP  -> UiThreadHandler.postDelayed(reportRunnable, KFSFCUploadParams.backGroundReportTime * 60 * 1000L)
            else -> {

            }
        }
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        netStateView = view.findViewById(R.id.state_view)
        cardsContainer = view.findViewById(R.id.panel_cards_container)
        contentContainer = view.findViewById(R.id.fl_content)
        backImageView = view.findViewById(R.id.kf_sfc_page_back_iv)
        val panelLayout = view.findViewById<KFPanelLayout>(R.id.kf_panel)
        mapResetContainer = view.findViewById(R.id.home_map_reset_image)

        panelLayout.setEnableHalfExpandHeight(true)
        panelLayout.setBackgroundAlphaChangeListener(object : IKFPanel.BackgroundAlphaChangeListener {
            private var lastAlpha = 0f
            override fun onBackgroundAlphaChange(factor: Float) {
                // Skips repeated factors, so the margin is reset only when the panel's background
                // alpha actually changes.
                if (lastAlpha == factor) return
                lastAlpha = factor
                // The top margin runs linearly from minus the card height (factor 0, card fully
                // above the screen top) to 100dp minus the card height (factor 1). With an 80dp
                // card, factor 0.5 gives 50 - 80 = -30dp.
                val start = etaCardSlideDistance * factor + etaCardOffset
                topEtaCardView?.let {
                    ConstantKit.setMargin(
                        it, dp2px(60), start.toInt(), dp2px(12), 0
                    )
                }
            }
        })


        panelLayout.addEventListener(object : IKFPanel.EventListener {
            // -1 means no onSlide has been seen yet.
            private var lastSlideHeight = -1

            override fun onContentViewChanged(bottomSheet: View, topOffset: Int, contentViewHeight: Int) {
                super.onContentViewChanged(bottomSheet, topOffset, contentViewHeight)

                // The map's bottom padding is the visible part of the panel: a 2000px panel with
                // topOffset 1400 gives 600.
                listener?.setMapBottomPadding(panelLayout.height - topOffset)
            }

            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                lastSlideHeight = contentShownHeight
            }

            override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                LogUtil.d("AggLife Home onStateChange() $state, $fitContent")

                // On WHOLE_EXPAND the padding is left as it was when no slide height is known yet
                // or the last one reached 80% of the panel height (1600px for a 2000px panel).
                if (state == IKFPanel.State.WHOLE_EXPAND &&
                    (lastSlideHeight <= -1 || lastSlideHeight >= (panelLayout.height * 0.8))) {
                    return
                }

                // Padding follows the content height last reported by onSlide, once one has arrived.
                if (lastSlideHeight > -1) listener?.setMapBottomPadding(lastSlideHeight)
            }
        })

        // Posted so the peek height of 300dp is applied after the panel has been laid out.
        panelLayout.post { panelLayout.setPeekHeight(panelHalfExpandHeight) }
        backImageView?.let {
            var layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.run {
                // Pushes the back button down by the status bar height, added to the margin it
                // already has.
                this.topMargin = this.topMargin + AppUtils.getStatusBarHeight(context)
                it.layoutParams = this
            }
        }
        backImageView?.setOnClickListener { OneNavigation.popBackStack() }
        // The first upload uses the orientation known so far, which is 0 until an update arrives.
        KFSFCUploadPosition.startUpload(orientation)
    }

    override fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?) {
        netStateView?.setStateType(StateViewType.StateViewHide)

        val itemModelList = listener?.allItemModelArray()
        itemModelList?.forEach { item ->
            item.view?.let {
                // The position state picks the parent: panel cards, the content frame, the
                // map-reset frame, or the root view for overlays. States not listed are not added.
                when(item.positionState) {
                    PanelItemPositionState.Card -> cardsContainer?.notContainsAndSafeAddView(it, item.layoutParams)
                    PanelItemPositionState.SuspendLeft -> contentContainer?.notContainsAndSafeAddView(it, item.layoutParams)
                    PanelItemPositionState.SuspendRight -> mapResetContainer?.notContainsAndSafeAddView(it, item.layoutParams)
                    PanelItemPositionState.SuspendFloatOverlay -> {
                        // 有的卡片是有自己的布局，特殊处理
                        val lp: ViewGroup.MarginLayoutParams = item.layoutParams
                            ?: ViewGroup.MarginLayoutParams(
                                it.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                                it.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                leftMargin =  dp2px(10)
                                topMargin = dp2px(44)
                            }
                        // Index 0 places the overlay first among the root's children, so it is
                        // drawn beneath later siblings.
                        rootView?.safeAddView(it, lp, 0)
                    }
                    else -> {}
                }
            }
        }
        // The top ETA card is created only on the first successful load. Later loads reuse it and
        // only update its background.
        if (topEtaCardView == null) {
            topEtaCardView = listener?.getTopEtaCardView(orderDetailModel?.data?.etaBgUrl,
                orderDetailModel?.data?.mapDetailInfo)
            rootView?.notContainsAndSafeAddView(topEtaCardView, ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ConstantKit.asDimen(R.dimen.kf_sfc_in_top_eta_card_height)
            ).also {
                // starts after the back icon (48dp at the top start) so the card never lies over it
                it.marginStart = DimenUtils.dpToPx(60, 0.5f).toInt()
                it.marginEnd = DimenUtils.dpToPx(12, 0.5f).toInt()
                // A negative top margin equal to the card height starts the card fully above the
                // root. This matches etaCardOffset, from which the alpha listener slides it down.
                it.topMargin = -ConstantKit.asDimen(R.dimen.kf_sfc_in_top_eta_card_height)
            })
        } else {
            // 已创建，更新背景
            (topEtaCardView as? KFSFCTopEtaCardView)?.setBgUrl(orderDetailModel?.data?.etaBgUrl)
        }

        // 待接驾，没有ETA信息
        KFSFCOrderService.currentOrderStatus()?.let { orderStatus ->
            if (orderStatus.getDTFlowStatus() == DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveStart) {
                (topEtaCardView as? KFSFCTopEtaCardView)?.initEtaData(
                    ConstantKit.asString(R.string.kf_sfc_wait_pick_up_text)
                )
            }
        }
    }

    /**
     * Tapping retry switches the state view to loading before running the callback. With a null
     * callback it still shows loading.
     */
    override fun showNetRetryView(callback: (() -> Unit)?) {
        netStateView?.setStateType(StateViewType.StateViewFailRetry) {
            netStateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke()
        }
    }

    /**
     * These are set in the constructor, before onViewCreatedImpl runs, so the panel listeners that
     * read them already see their values.
     */
    private val panelHalfExpandHeight = dp2px(300)
    private val etaCardOffset = -ConstantKit.asDimen(R.dimen.kf_sfc_in_top_eta_card_height)
    private val etaCardSlideDistance = dp2px(100)
}

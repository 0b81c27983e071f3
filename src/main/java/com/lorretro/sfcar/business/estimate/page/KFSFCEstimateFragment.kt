/*
 * Estimate page view, set up in onViewCreatedImpl. A panel event listener turns panel geometry
 * into map bottom padding for the presentable listener. Item views supplied by the listener go
 * into one of four containers according to their position state. Guide data is then read from the
 * arguments. The arguments are handed to the listener, and firstRequest runs last, after the
 * views, bubbles and bundle are in place.
 */
package com.lorretro.sfcar.business.estimate.page

import com.zenvinia.sdk.app.navigation.OneNavigation
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.bird.base.log
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.AppUtils
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.safeAddView

class KFSFCEstimateFragment : KFBaseQUPageFragment<KFSFCEstimatePresentableListener>(),
    KFSFCEstimatePresentable,
    IFullScreen {

    companion object {
        const val BUNDLE_KEY_SFC_GUIDE = "guide"
        /**
         * Held in the companion, so it is shared by all instances and keeps its last value when a
         * later bundle carries neither key.
         */
        var guideId: String? = null

        /**
         * An explicit "guide" string wins; otherwise guide_id is taken from the router's build
         * URI; with neither, or a null bundle, guideId is left unchanged.
         */
        fun parseArguments(bundle: Bundle?) {
            when {
                (bundle?.getString(BUNDLE_KEY_SFC_GUIDE) != null) -> {
                    guideId = bundle.getString(BUNDLE_KEY_SFC_GUIDE)
                }

                bundle?.get("DRouter_request_build_uri") != null -> {
                    val uri = Uri.parse(bundle.get("DRouter_request_build_uri").toString())
                    guideId = uri.getQueryParameter("guide_id")
                }
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.kf_sfc_fragment_estimate

    override fun onBack() {
        super.onBack()
        listener?.onBackToCurFragment()
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        val panelLayout = view.findViewById<KFPanelLayout>(R.id.kf_panel)
        val contentContainer = panelLayout.findViewById<FrameLayout>(R.id.fl_content)
        val cardsContainer =
            view.findViewById<LinearLayout>(R.id.estimate_cards_container)
        val bottomContainer =
            view.findViewById<FrameLayout>(R.id.confirm_fragment_bottom_container)
        val rightContainer = view.findViewById<FrameLayout>(R.id.home_map_reset_image)
        val backView = view.findViewById<ImageView>(R.id.kf_sfc_page_back_iv)

        panelLayout.addEventListener(object : IKFPanel.EventListener {
            // Starts at -1 so the check in onStateChange skips state changes that arrive before
            // any onSlide.
            var contentShownHeight: Int = -1
            override fun onContentViewChanged(
                bottomSheet: View,
                topOffset: Int,
                contentViewHeight: Int
            ) {
                super.onContentViewChanged(bottomSheet, topOffset, contentViewHeight)
                // Padding is the panel height minus the sheet's top offset, e.g. a panel 2000 px
                // high with offset 1400 gives 600 px.
                listener?.setMapBottomPadding(panelLayout.height - topOffset)
            }

            override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                this.contentShownHeight = contentShownHeight
            }

            override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                // 面板未展开超过八成高度时才同步地图底部留白
                if (contentShownHeight > 0 && contentShownHeight < (panelLayout.height * 0.8).toInt()) {
                    // Example: a 2000 px panel gives a 1600 px limit; a shown height of 500 sets
                    // padding to 500 plus 36 dp, while 1700 sets nothing.
                    listener?.setMapBottomPadding(contentShownHeight + dp2px(36))
                }
            }
        })

        // Posted so the peek height is applied after the panel has been laid out.
        panelLayout.post { panelLayout.setPeekHeight(dp2px(300)) }

        listener?.allItemModelArray()?.forEach {
            log(KFSFCLogUtil, "allItemModelArray has ${it.id}")
            val itemView = it.view
            // Views that already have a parent are skipped, so an item is never added to two
            // containers.
            if (itemView != null && itemView.parent == null) {
                when (it.positionState) {
                    PanelItemPositionState.Card -> {
                        // The !! throws if the layout lacks this container.
                        cardsContainer!!.safeAddView(
                            itemView,
                            it.layoutParams
                        )
                    }

                    PanelItemPositionState.SuspendBottom -> {
                        bottomContainer!!.safeAddView(
                            itemView,
                            it.layoutParams
                        )
                    }

                    PanelItemPositionState.SuspendRight -> {
                        rightContainer!!.safeAddView(
                            itemView,
                            it.layoutParams
                        )
                    }

                    // SuspendLeft items go into the content frame inside the panel, not into a
                    // floating container.
                    PanelItemPositionState.SuspendLeft -> {
                        contentContainer!!.safeAddView(
                            itemView,
                            it.layoutParams
                        )
                    }

                    else -> {}
                }
            }
        }

        listener?.showStartAndEndMapBubble()

        (backView?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Pushes the back button below the status bar.
            topMargin += AppUtils.getStatusBarHeight(context)
            backView?.layoutParams = this
        }

        // Pops the navigation stack directly rather than going through onBack.
        backView?.setOnClickListener { OneNavigation.popBackStack() }

        //guide引导数据传递
        parseArguments(arguments)
        // The bundle is set before firstRequest so the first request can use the arguments.
        listener?.setBundle(arguments)
        listener?.firstRequest()
    }

}

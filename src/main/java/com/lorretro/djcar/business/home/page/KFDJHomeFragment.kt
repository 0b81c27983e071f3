/*
 * Home page view. onViewCreatedImpl loads the layout's mask image and configures the panel. It
 * also sets up the navigation bar with an IM entry button and fixes the crop mask bounds to the
 * window size. Last, it places each child panel item view into the left, right, card or feeds
 * container according to its position state. The presenter later sets the background image and the
 * unread count through the Presentable methods. The right container sits 11dp lower while the
 * fragment is started.
 */
package com.lorretro.djcar.business.home.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.didi.sdk.util.WindowUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.base.KFDJBaseFragment
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.notContainsAndSafeAddView
import com.lorretro.djcar.common.widget.KFDJCropConstraintLayout
import com.lorretro.pubmodule.bird.emotionCommunication.KFEmotionCommunicationModel
import com.lorretro.pubmodule.bird.safety.view.SafetyConvoyView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemPositionState

internal class KFDJHomeFragment : KFDJBaseFragment<KFDJHomePresentableListener>(),
    KFDJHomePresentable {

    override fun getLayoutId(): Int = R.layout.kf_dj_fragment_home

    /**
     * Assigned in onViewCreatedImpl, so setBackground must not run before it; reading the property
     * earlier throws.
     */
    private lateinit var homeBg: ImageView

    // 未读数量
    private var unreadCountView: TextView? = null

    override fun onStart() {
        super.onStart()
        // The offset applies only between onStart and onStop, where it is reset to 0.
        panelRightContainer?.translationY = KotlinUtils.getDpFloat(11)
    }

    override fun onStop() {
        super.onStop()
        panelRightContainer?.translationY = 0f
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)

        homeBg = view.findViewById(R.id.home_bg_img)
        val scrollContainer = view.findViewById<NestedScrollView>(R.id.scroll_container)
        val casperContainer = view.findViewById<LinearLayout>(R.id.casper_container)

        val upImageView = view.findViewById<ImageView>(R.id.kf_dj_home_mask_up_image)
        ConstantKit.loadImage(
            context,
            ConstantKit.asString(R.string.img_kf_dj_home_mask_up_image_bg),
            upImageView
        )
        // Sets a transparent-top content background and passes false to setBlockClick.
        kfPanel?.setContentBackground(R.drawable.kf_dj_panel_content_top_transparent_bg)
        kfPanel?.setBlockClick(false)
        // The navigation bar is configured only if present. Its back button does nothing, and its
        // top margin equals the status bar height so it clears the status bar.
        view.findViewById<KFPubNavigateView>(R.id.home_page_navigate_view)?.let { navView ->
            navView.setBackBtnClick { }
            navView.setTitleData(ConstantKit.asString(R.string.kf_dj))
            navView.setNavigateBackGround("#00000000")
            KotlinUtils.setMarginTop(navView, AppUtils.getStatusBarHeight(navView.context))

            // Inflated with no parent, then attached as a custom right-side button.
            val imView = View.inflate(context, R.layout.kf_dj_home_im_view, null)
            if (imView != null) {
                imView.setOnClickListener {
                    // Both page-id keys carry HomePage, and rec_id marks the customer-service
                    // recommendation entry.
                    val fromParams = mapOf(
                        "origin_page_id" to KFEmotionCommunicationModel.PageId.HomePage,
                        "rec_id" to KFEmotionCommunicationModel.RecId.CSRecNeed,
                        "fromPageId" to KFEmotionCommunicationModel.PageId.HomePage
                    )
                    (listener as? KFDJHomePresentableListener)?.enterIMContact(fromParams)
                    // Tracked after the enter request is handed to the listener, even when the
                    // listener cast gives null.
                    KFDJOmegaHelper.trackEvent("kf_im_click_ck")
                }
                // Stays null when the navigation view is missing, which makes updateUnreadCnt a
                // no-op.
                unreadCountView = imView.findViewById(R.id.dj_home_im_count)
                navView.addRightBtnCustomView(imView)
            }
        }

        val maskLayout = view.findViewById<KFDJCropConstraintLayout>(R.id.kf_dj_home_mask)
        // Passes 12dp, 100dp, window width minus 12dp and window height. For example, at density 3
        // on a 1080px-wide window, the third value is 1080 − 36 = 1044.
        maskLayout?.setContainer(
            KotlinUtils.getDp(12),
            KotlinUtils.getDp(100),
            WindowUtil.getWindowWidth(view.context) - KotlinUtils.getDp(12),
            WindowUtil.getWindowHeight(view.context)
        )
        maskLayout?.setContainerCorner(KotlinUtils.getDp(12))

        // Returning false never consumes touches, so the scroll view keeps its normal scrolling.
        scrollContainer?.setOnTouchListener { _, _ -> false }

        // Items whose view is null are skipped. Position states not handled below are ignored.
        listener?.allItemModelArray()?.forEach { panelItemModel ->
            panelItemModel.view?.let { itemView ->
                when (panelItemModel.positionState) {
                    // The apply changes the model's own layout params object, so the 18dp start
                    // margin stays on it. A SafetyConvoyView also gets removeMargin(true) first.
                    PanelItemPositionState.SuspendLeft -> {
                        (itemView as? SafetyConvoyView)?.removeMargin(true)
                        paneLeftContainer?.let { l ->
                            val layoutParams = panelItemModel.layoutParams?.apply {
                                marginStart = KotlinUtils.getDp(18)
                            }
                            l.notContainsAndSafeAddView(
                                itemView,
                                layoutParams
                            )
                        }
                    }

                    PanelItemPositionState.SuspendRight -> {
                        panelRightContainer?.let { l ->
                            l.notContainsAndSafeAddView(
                                itemView,
                                panelItemModel.layoutParams
                            )
                        }
                    }

                    PanelItemPositionState.Card -> {
                        panelCardsContainer?.let { l ->
                            l.notContainsAndSafeAddView(
                                itemView,
                                panelItemModel.layoutParams
                            )
                        }
                    }

                    // Same container as Card, but the params get 12dp margins on both sides, and
                    // the helper is also passed 0.
                    PanelItemPositionState.Communicate -> {
                        panelCardsContainer?.let { l ->
                            val layoutParams = panelItemModel.layoutParams?.apply {
                                marginStart = KotlinUtils.getDp(12)
                                marginEnd = KotlinUtils.getDp(12)
                            }
                            l.notContainsAndSafeAddView(
                                itemView,
                                layoutParams,
                                0
                            )
                        }
                    }

                    // Feeds go into the scrollable casper container rather than a panel container.
                    // casperContainer is used without a null check.
                    PanelItemPositionState.Feeds -> {
                        casperContainer.notContainsAndSafeAddView(
                            itemView,
                            panelItemModel.layoutParams
                        )
                    }

                    else -> {
                    }
                }
            } ?: run {
                panelItemModel.id
            }
        }

        // Page-show event, sent once the layout and child placement are done.
        KFDJOmegaHelper.trackEvent("kf_dj_home_pg_sw")
    }

    override fun setBackground(bgUrl: String?) {
        // An empty or null URL, or a detached fragment, clears the background image instead of
        // loading one.
        if (!TextUtils.isEmpty(bgUrl) && context != null) {
            context?.let {
                ConstantKit.loadImage(it, bgUrl, homeBg)
            }
        } else {
            homeBg.setImageDrawable(null)
        }
    }

    override fun setKfPanelOffsetBackground(isOffsetTransParent: Boolean) {
        // Only logs the flag; no view changes.
        LogUtil.logDebugRemote("KFDJHomeFragment setKfPanelOffsetBackground：" + isOffsetTransParent)
    }

    override fun updateUnreadCnt(unreadCount: String?) {
        // Does nothing until the IM view has been inflated.
        unreadCountView?.let {
            it.visibleOrGone(unreadCount)
        }
    }
}

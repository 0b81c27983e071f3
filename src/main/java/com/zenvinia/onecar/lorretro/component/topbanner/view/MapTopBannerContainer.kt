/*
 * Shows a queue of map top banners one at a time inside the FrameLayout returned by getView.
 * setTopBanner fills the queue and stores the callbacks, and setShouldShow gates display.
 * showNextBanner drops the finished model, takes the head of the queue and builds a view for it by
 * displayType. Type 1 slides in, holds, slides out and advances when its animator set ends; type 2
 * slides in and stays; type 3 is not animated and advances from a delayed runnable.
 */
package com.zenvinia.onecar.lorretro.component.topbanner.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.didi.sdk.app.initialize.track.DimenUtils
import com.didi.sdk.the_one_executors.util.LogUtil
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.MapTopBannerCommonView
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.MapTopBannerSubsidyView
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.OnServiceTopBannerClickListener
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.Utils
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.split.WindowSplitManager

/**
 * Also acts as the button and close listener for type 2 views, forwarding both to handlerClick
 * with viewType 1 for the button and 2 for close.
 */
class MapTopBannerContainer(val context: Context, val container: ViewGroup?) : ITopBannerView,
    OnServiceTopBannerClickListener {

    private val frameLayout = FrameLayout(context)
    /**
     * Queue of banners still to show; the head is the one on screen, and it leaves the queue only
     * when showNextBanner is called with it.
     */
    private val banners = arrayListOf<MapTopBannerModel>()
    private var animatorSet: AnimatorSet? = null
    private var handlerClick: ((data: MapTopBannerModel, action: Int, viewType: Int) -> Unit)? = null
    private var bannerClickListener: ((View, data: MapTopBannerModel) -> Unit)? = null

    private var shouldShow = false

    /**
     * Delayed advance for a type 3 banner; it carries its own model so showNextBanner removes that
     * banner before picking the next.
     */
    inner class ShowNextRunnable(val model: MapTopBannerModel) : Runnable {
        override fun run() {
            showNextBanner(model)
        }

    }

    private var showNextRunnable: ShowNextRunnable? = null

    /**
     * Model whose view is in frameLayout, compared with the queue head to avoid rebuilding the
     * same banner.
     */
    private var currentModel: MapTopBannerModel? = null

    private fun computeBannerWidth(contentView: View): Float {
        if (!WindowSplitManager.isSplitSupported) {
            return WindowUtil.getWindowWidth(context).toFloat()
        }
        return when {
            frameLayout.width > 0 -> {
                frameLayout.width.toFloat()
            }
            contentView.width > 0 -> {
                contentView.width.toFloat()
            }
            else -> {
                // 分屏时优先使用主容器宽度
                (WindowSplitManager.mainContainerWidthPixels.takeIf { it > 0 }
                    ?: WindowUtil.getWindowWidth(context)).toFloat()
            }
        }
    }

    private fun showTopBannerAnima(contentView: View, model: MapTopBannerModel) {
        LogUtil.d("showTopBannerAnima${WindowSplitManager.isSplitSupported}")
        val windowWidth = WindowUtil.getWindowWidth(context).toFloat()
        // Before layout the view reports width 0, so the width is estimated as the window width
        // minus 24dp.
        val contentWidth: Float =
            if (contentView.width == 0) windowWidth - DimenUtils.dpToPx(24, 0.5f).toInt()
            else contentView.width.toFloat()
        val bagLeft = -contentWidth
        // Without split support the view is centred: with a 1080px window and a 1000px view,
        // centerLeft is 540 - 500 = 40px; with split support it is pinned at 0.
        val centerLeft: Float =
            if (WindowSplitManager.isSplitSupported) {
                0f
            } else {
                windowWidth / 2 - contentWidth / 2
            }
        val popBannerIn =
            ObjectAnimator.ofFloat(contentView, "translationX", centerLeft).setDuration(500)
        val highlightAnima = ObjectAnimator.ofFloat(
            contentView,
            "translationX",
            centerLeft,
            centerLeft + 20,
            centerLeft
        ).setDuration(300)
        // Type 2 stops after the slide-in and the 20px nudge and stays on screen, with no end
        // listener to advance the queue.
        if (model.displayType == 2) {
            // 普通双行通知
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(
                popBannerIn,
                highlightAnima
            )
            this.animatorSet = animatorSet
            contentView.alpha = 1f
            this.animatorSet?.start()
            return
        }
        // The alpha is already 1 when the set starts, so this step acts as a 2 second hold; its
        // start hook adds the fire image over the banner at full width.
        val showFireAnima = ObjectAnimator.ofFloat(contentView, "alpha", 1f)
            .setDuration(2000)
        showFireAnima.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                val ivFire = ImageView(context)
                ConstantKit.loadImage(ivFire.context, model.fireUrl, ivFire)
                frameLayout.addView(ivFire, ViewGroup.LayoutParams(-1, -2))
            }
        })
        val highlightOutAnima =
            ObjectAnimator.ofFloat(contentView, "translationX", bagLeft).setDuration(500)
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(
            popBannerIn,
            highlightAnima,
            showFireAnima,
            highlightOutAnima
        )
        this.animatorSet = animatorSet
        // When the whole sequence ends, this banner is removed from the queue and the next one is
        // shown.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                showNextBanner(model)
            }
        })
        contentView.alpha = 1f
        this.animatorSet?.start()
    }

    override fun getView(): View = frameLayout

    override fun onBtnClick(data: MapTopBannerModel, btnAction: Int) {
        handlerClick?.let { it(data, btnAction, 1) }
    }

    override fun onCloseClick(data: MapTopBannerModel, closeAction: Int) {
        handlerClick?.let { it(data, closeAction, 2) }
    }

    /**
     * Listeners are removed before end() so ending the set does not fire onAnimationEnd and start
     * the next banner.
     */
    override fun onRelease() {
        animatorSet?.removeAllListeners()
        animatorSet?.end()
        showNextRunnable?.let { UiThreadHandler.removeCallbacks(it) }
    }

    /**
     * Only stores the flag; turning it on shows nothing until showNextBanner is called.
     */
    override fun setShouldShow(shouldShow: Boolean) {
        this.shouldShow = shouldShow
    }

    override fun setTopBanner(
        bannerList: List<MapTopBannerModel>,
        handlerClick: (data: MapTopBannerModel, action: Int, viewType: Int) -> Unit,
        onBannerClick: (View, data: MapTopBannerModel) -> Unit
    ) {
        // Replaces the whole queue but shows nothing itself; currentModel is kept, so a new head
        // equal to it is left as is.
        banners.clear()
        banners.addAll(bannerList)
        this.handlerClick = handlerClick
        this.bannerClickListener = onBannerClick
    }

    override fun showNextBanner(data: MapTopBannerModel?) {
        // While hidden, calls are ignored entirely, so the finished banner stays in the queue.
        if (!shouldShow) {
           return
        }
        if (banners.isEmpty()) {
            animatorSet?.removeAllListeners()
            animatorSet?.end()
            frameLayout.removeAllViews()
            currentModel = null
            return
        }
        // The finished banner is removed by equality; passing null just shows the current head, as
        // for the first banner after setTopBanner.
        data?.let { banners.remove(it) }
        val mapTopBannerModel = banners.getOrNull(0)
        // If the head is already on screen nothing is rebuilt, so repeated calls do not restart
        // its animation.
        if (mapTopBannerModel != null && currentModel == mapTopBannerModel) {
            // 正在显示ing
            return
        }
        // The old set's listeners are dropped before end() so the old banner's end callback cannot
        // advance the queue a second time.
        animatorSet?.removeAllListeners()
        animatorSet?.end()
        frameLayout.removeAllViews()
        currentModel = mapTopBannerModel
        // If the queue is now empty, the frame stays empty and currentModel is null.
        mapTopBannerModel?.let {
            currentModel = it
            val map = hashMapOf<String, Any?>().apply {
                this["banner_name"] = it.bannerName
                this["is_new_version"] = 1
            }
            LorreTroOmegaHelper.trackOrderEventWithParams("kf_map_banner_sw",map)
            // Any other displayType adds no view and schedules no advance.
            when (it.displayType) {
                1 -> {
                    val subsidyView = MapTopBannerSubsidyView(context)
                    subsidyView.bindData(it)
                    // The view starts invisible and its animation is posted, so it runs once the
                    // view is attached rather than while it is still unmeasured.
                    subsidyView.alpha = 0f
                    subsidyView.post { showTopBannerAnima(subsidyView, it) }
                    frameLayout.addView(subsidyView, ViewGroup.LayoutParams(-1, DimenUtils.dpToPx(50, 0.5f).toInt()))
                }
                2 -> {
                    val kfMapTopBannerCommonView = MapTopBannerCommonView(context)
                    kfMapTopBannerCommonView.bindData(it)
                    kfMapTopBannerCommonView.setOnServiceTopBannerClickListener(this)
                    kfMapTopBannerCommonView.setContainerMargin(40, 5, 0)
                    kfMapTopBannerCommonView.alpha = 0f
                    kfMapTopBannerCommonView.post { showTopBannerAnima(kfMapTopBannerCommonView, it) }
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    kfMapTopBannerCommonView.setPadding(0, 0, DimenUtils.dpToPx(20, 0.5f).toInt(), 0)
                    frameLayout.addView(kfMapTopBannerCommonView, layoutParams)
                }
                3 -> {
                    val view = KFMapTopBannerCommonViewV2(context)
                    view.bindData(it, bannerClickListener)
                    // showTime is in seconds and defaults to 8 when null or not positive: showTime
                    // 5 gives 5000ms, while null or 0 gives 8000ms.
                    val delaySecond = it.showTime?.takeIf { showTime -> showTime > 0 } ?: 8
                    val delay = delaySecond * 1000L
                    showNextRunnable = ShowNextRunnable(it)
                    UiThreadHandler.postDelayed(showNextRunnable, delay)
                    frameLayout.addView(view, ViewGroup.LayoutParams(-1,-1))
                }
            }
        }
    }
}

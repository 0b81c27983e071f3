/*
 * Shows map top banners one at a time in a container and plays a slide-in, bounce, hold and
 * slide-out animation for each. Only the head of mapBannerList is shown. When its animation ends,
 * or the user taps a button, removeBanner drops that entry and calls loadTopBanner for the next
 * one. The caller must set context, mapBannerContainer, mapBannerList and scope before calling
 * loadTopBanner. The single animatorSet field holds the running animation, so that removeBanner
 * and release can stop it.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner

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
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.zenvinia.onecar.base.LifecycleCoroutineScope
import com.zenvinia.onecar.business.car.net.CarHttpParams
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.Action
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.didi.sdk.util.WindowUtil
import com.zenvinia.sdk.util.KotlinUtils
import kotlinx.coroutines.launch

class OnServiceTopBannerHelper : OnServiceTopBannerClickListener{

    /**
     * Queue of banners; index 0 is the one on screen, and entries are removed by identity or
     * equality via remove(data).
     */
    var mapBannerList: MutableList<MapTopBannerModel>? = null
    var mapBannerContainer: FrameLayout? = null
    private var animatorSet: AnimatorSet? = null
    var context: Context? = null
    var scope: LifecycleCoroutineScope? = null

    override fun onBtnClick(data: MapTopBannerModel, btnAction: Int) {
        handleBannerAction(data, btnAction, 1)
    }

    override fun onCloseClick(data: MapTopBannerModel, closeAction: Int) {
        handleBannerAction(data, closeAction, 2)
    }

    /**
     * btnPos is 1 for the main button and 2 for close. For bannerName "a" and btnPos 1, the
     * request field is {"a":{"button_type":1}}. A null bannerName becomes the key "null". The
     * click is tracked before the action is checked, so NONE is tracked too but leaves the banner
     * and its animation running.
     */
    fun handleBannerAction(data: MapTopBannerModel, action: Int, btnPos: Int) {
        val fields = hashMapOf<String, Any>()
        fields[data.bannerName.toString()] = hashMapOf("button_type" to btnPos)

        val params = CarHttpParams()
        params.put("fields", Gson().toJson(fields))

        val omegaMap = hashMapOf<String, Any?>()
        omegaMap["banner_name"] = data.bannerName
        omegaMap["bt_pos"] = btnPos
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_map_banner_ck", omegaMap)
        when (action) {
            Action.NONE.action -> {
                return
            }
            Action.CLOSE.action -> {
                removeBanner(data)
            }
            Action.NOTIFY.action-> {
                // The request runs without waiting. If scope is null, no request is sent, but the
                // banner is still removed.
                scope?.launch {
                    KFInServiceApiRepository.submitAuth(params)
                }
                removeBanner(data)
            }
            else -> {
                removeBanner(data)
            }
        }
    }

    /**
     * Listeners are dropped before cancel because AnimatorSet.cancel also fires onAnimationEnd.
     * That would call removeBanner and loadTopBanner a second time.
     */
    fun removeBanner(data: MapTopBannerModel) {
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        mapBannerList?.remove(data)
        mapBannerContainer?.removeAllViews()
        loadTopBanner()
    }

    // Slides the banner to the center, bounces it, holds it while the fire image shows, then slides it out to the left.
    fun showTopBannerAnimation(view: View, data: MapTopBannerModel) {
        // If the context is null, the method returns and no animation starts, so the banner stays
        // where it was placed.
        val screenWidth = context ?: return
        // This centres the view. For a 1080 px window and a 600 px view, startX is 540 - 300 =
        // 240.
        val startX = WindowUtil.getWindowWidth(screenWidth as? Activity).toFloat() / 2 - view.width / 2f
        val width = 20

        // With no start value, this runs from the current translationX, which the caller sets to
        // the window width.
        val enterStart = ObjectAnimator.ofFloat(view, "translationX", startX).apply {
            duration = 500
        }
        // Bounces 20 px right of centre and back: for example 240 to 260 to 240.
        val enterWidth = ObjectAnimator.ofFloat(view, "translationX", startX, startX+width, startX).apply {
            duration = 300
        }
        // Alpha goes from 1 to 1, so this step only holds the banner in place for 2000 ms.
        val showDelay = ObjectAnimator.ofFloat(view, "alpha", 1f).apply {
            duration = 2000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    mapBannerContainer?.run {
                        addView(ImageView(this@OnServiceTopBannerHelper.context).also {
                            ConstantKit.loadImage(it.context, data.fireUrl, it)
                        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                }
            })
        }
        // Moves the view fully past the left edge, so the whole run lasts 500 + 300 + 2000 + 500 =
        // 3300 ms.
        val leaveEnd = ObjectAnimator.ofFloat(view, "translationX", -view.width.toFloat()).apply {
            duration = 500
        }

        animatorSet = AnimatorSet().apply {
            playSequentially(enterStart, enterWidth, showDelay, leaveEnd)
            addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Natural completion advances the queue to the next banner.
                    removeBanner(data)
                }
            })
        }
        view.setAlpha(1f)
        animatorSet?.start()
    }

    fun loadTopBanner() {
        val ctx = context
        // If context, container or banners are missing, the container is hidden instead of left
        // empty.
        if (ctx == null || mapBannerContainer == null || mapBannerList.isNullOrEmpty()) {
            mapBannerContainer?.isVisible = false
            return
        }
        mapBannerContainer?.removeAllViews()
        mapBannerList?.let {
            mapBannerContainer?.isVisible = true
            // Banners whose name contains this text use the subsidy view. That view gets no click
            // listener, so only its animation removes it.
            val isSubsidy = it[0].bannerName?.contains("map_banner_subsidy") == true
            if (isSubsidy) {
                val hashMap = hashMapOf<String, Any?>()
                hashMap["banner_name"] = it[0].bannerName
                LorreTroOmegaHelper.trackOrderEventWithParams("kf_map_banner_sw",hashMap)
                val screenWidth = WindowUtil.getWindowWidth(context as? Activity).toFloat()
                val subsidyView = MapTopBannerSubsidyView(ctx)
                subsidyView.bindData(it[0])
                // The view is kept invisible until post runs, after layout, so that view.width is
                // measured before the animation positions are computed.
                subsidyView.alpha = 0f
                subsidyView.post {
                    // Starts just off the right edge, then slides in, holds and leaves.
                    subsidyView.translationX = screenWidth
                    subsidyView.alpha = 1f
                    showTopBannerAnimation(subsidyView, it[0])
                }
                // The subsidy view has a fixed 300 dp width, while the common view below wraps its
                // content.
                mapBannerContainer?.addView(subsidyView, ViewGroup.LayoutParams(KotlinUtils.getDp(300), ViewGroup.LayoutParams.WRAP_CONTENT))
            } else {
                val hashMap = hashMapOf<String, Any?>()
                hashMap["banner_name"] = it[0].bannerName
                LorreTroOmegaHelper.trackOrderEventWithParams("kf_map_banner_sw",hashMap)
                val topBanner = MapTopBannerCommonView(ctx)
                topBanner.bindData(it[0])
                topBanner.setOnServiceTopBannerClickListener(this)
                topBanner.alpha = 0f

                val screenWidth = WindowUtil.getWindowWidth(context as? Activity).toFloat()
                topBanner.post {
                    // Starts just off the right edge, then slides in, holds and leaves.
                    topBanner.translationX = screenWidth
                    topBanner.alpha = 1f
                    showTopBannerAnimation(topBanner, it[0])
                }
                mapBannerContainer?.addView(topBanner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return
        }
    }

    /**
     * Stops the current animation without triggering removeBanner, so no next banner is loaded.
     */
    fun release(){
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
    }

}

/*
 * Drives the map while an order waits for a response. onInit creates the scene implementation,
 * switches the map into that scene and fits the view. It also subscribes to reset, timeout and
 * remaining-time events, and requests pick-up guide picture data. Remaining-time events create or
 * refresh the start bubble and attach the picture once sceneDataInfo has a usable profilePic. The
 * padding object is shared state: doBestView keeps the last positive bottom value, and
 * didBecomeActive refits the view with it.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.content.Context
import android.os.Bundle
import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.IRealPicDataListener
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.map.impl.KFWaitRspMapSceneImpl
import com.zenvinia.onecar.business.map.view.KFMapWaitRspBubbleView
import com.zenvinia.onecar.lorretro.component.reset.model.ResetMapModel
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.Utils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * 匹配中地图场景管理器
 *
 * 负责匹配中界面的地图绘制逻辑
 */
class WaitRspMapScenePresenter(context: Context?) : BaseMapScenePresenter(context) {

    /**
     * Null until onInit runs; every use goes through ?. so calls made before then do nothing.
     */
    var mapSceneImpl: KFWaitRspMapSceneImpl? = null

    /**
     * 起点气泡
     */
    var bubbleView: KFMapWaitRspBubbleView? = null
    /**
     * Set asynchronously by the guide-picture listener; until then, bubbles are built without a
     * picture.
     */
    var sceneDataInfo: SceneDataInfo? = null
    /**
     * True once a picture has been bound, so later remaining-time events skip rebinding.
     */
    var picBound: Boolean = false
    /**
     * Mutable: doBestView overwrites its bottom value, and that value carries over to later calls.
     */
    val padding = Padding(0, 40, 0, KotlinUtils.getDp(280))

    fun doBestView(bottom: Int) {
        LogUtil.d("WaitRspMapScene doBestView input $bottom")
        // Example: doBestView(300) sets bottom to 300, and a later doBestView(0) keeps 300 instead
        // of going back to 280dp.
        padding.bottom = if (bottom > 0) bottom else padding.bottom // 会根据传入的bottom的padding大小来实现最优路线绘制
        LogUtil.d("WaitRspMapScene doBestView final ${padding.bottom}")
        mapSceneImpl?.doBestView(padding)
    }

    override fun onInit(bundle: Bundle?) {
        mapSceneImpl = KFWaitRspMapSceneImpl(context)
        mapSceneImpl?.switchWaitRspMapScene()
        doBestView(0)

        // Each subscription is released automatically through autoRelease.
        subscribeEvent("event_map_reset_optimal_status", OnEventListener { _: String?, _: ResetMapModel? ->
            doBestView(0)
        }).autoRelease()

        // On timeout, stops the water animation started by showMapRadarCircle and hides the start
        // bubble.
        subscribeEvent("event_order_timeout", OnEventListener { _: String?, _: NullEvent? ->
            mapSceneImpl?.stopWaterAnimation()
            mapSceneImpl?.hideStartInfoWindow()
        }).autoRelease()

        // Returns early if remainTime is null or the context is gone.
        subscribeEvent("event_update_info_window", OnEventListener { _: String?, remainTime: Int? ->
            remainTime ?: return@OnEventListener
            val ctx = context ?: return@OnEventListener
            val timeTxt = Utils.formatDuration(remainTime)
            val bv = bubbleView
            if (bv == null) {
                // The first event creates the bubble, tries to bind the picture and sets the
                // formatted time.
                bubbleView = KFMapWaitRspBubbleView(ctx).apply {
                    bindPicToBubble(this)
                    setText(timeTxt)
                }
            } else {
                // Rebinds only while no picture is bound, because sceneDataInfo may arrive after
                // the bubble exists.
                if (!picBound) {
                    bindPicToBubble(bv)
                }
                bubbleView?.setText(timeTxt)
            }

            // The bubble is shown again on every event, so the window carries the newest text.
            bubbleView?.let { nonNullBubbleView ->
                mapSceneImpl?.showStartInfoWindow(nonNullBubbleView)
            }
        }).autoRelease()

        // The listener only stores the data; a later remaining-time event binds it to the bubble.
        mapSceneImpl?.requestPickUpGuidePic(object : IRealPicDataListener {
            override fun onRealPicData(data: SceneDataInfo?) {
                LogUtil.d("WaitRspMapScenePresenter PicData")
                sceneDataInfo = data
            }
        })
    }

    fun showMapRadarCircle() {
        mapSceneImpl?.startWaterAnimation()
    }

    fun bindPicToBubble(bubbleView: KFMapWaitRspBubbleView?) {
        val profilePic = sceneDataInfo?.profilePic
        // The literal string "null" is treated the same as a missing path.
        val path =
            if (profilePic.isNullOrEmpty() || "null" == profilePic) null else profilePic
        if (path != null) {
            picBound = true
            // A tap on the picture opens the detail page and tracks a click event.
            bubbleView?.bindPicData(path, sceneDataInfo?.guideLabelPic) {
                mapSceneImpl?.gotoPickUpPicDetailPage(sceneDataInfo)
                LorreTroOmegaHelper.trackEvent(
                    "kf_map_start_bubble_ck",
                    mapOf(
                        "page_id" to "lorretro",
                        "order_id" to CarOrderHelper.getOrderId(),
                        "type" to 3
                    )
                )
            }
            // The show event is tracked each time a picture is bound successfully.
            LorreTroOmegaHelper.trackEvent(
                "kf_map_start_bubble_sw",
                mapOf(
                    "page_id" to "lorretro",
                    "order_id" to CarOrderHelper.getOrderId(),
                    "type" to 3
                )
            )
        } else {
            // Clears the picture and resets the flag, so the next remaining-time event tries
            // again.
            picBound = false
            bubbleView?.bindPicData(null, null, null)
        }
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
        // Switches back into the waiting scene and refits the view using the bottom padding
        // already stored.
        mapSceneImpl?.switchWaitRspMapScene()
        doBestView(0)
    }
}

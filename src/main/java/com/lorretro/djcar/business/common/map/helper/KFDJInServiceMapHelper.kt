/*
 * Drives the in-service map scene for the trip page. Most methods forward straight to the scene,
 * while resetToBestView adjusts a shared padding and showBubbleView places a realtime price bubble
 * at the driver's position. The bubble is shown immediately with the given coordinates. Once
 * bindData invokes its callback, it is shown again 200ms later using the most recently stored
 * price model, so a newer position from a later call takes effect.
 */
package com.lorretro.djcar.business.common.map.helper

import androidx.fragment.app.Fragment
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.djcar.business.common.map.KFDJMapSceneFactory
import com.lorretro.djcar.business.common.map.listener.IKFDJInServiceMapScene
import com.lorretro.djcar.business.common.map.view.KFDJMapPriceBubbleView
import com.lorretro.djcar.business.common.map.view.KFDJPriceBubbleViewData
import com.lorretro.djcar.business.common.map.view.convertViewData
import com.lorretro.djcar.common.travel.model.KFDJRealtimePriceModel
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.getContext

/**
 * The fragment may be null; it is only passed to the scene factory.
 */
class KFDJInServiceMapHelper(fragment: Fragment?) {

    /**
     * One instance, built with a 50dp top and zero bottom, is mutated in place by resetToBestView.
     */
    private val padding = getPadding()

    val mapScene: IKFDJInServiceMapScene = KFDJMapSceneFactory.getInServiceMapScene(fragment)

    /**
     * Created on the first showBubbleView call that passes the coordinate check, then reused for
     * every later bubble.
     */
    private val bubbleView: KFDJMapPriceBubbleView by lazy {
        KFDJMapPriceBubbleView(getContext())
    }

    /**
     * Holds the last model accepted by showBubbleView. The delayed callback reads it when it runs,
     * not when it is posted.
     */
    private var realtimePrice: KFDJRealtimePriceModel? = null


    /**
     * 行程中页地图Padding
     */
    private fun getPadding() = Padding(
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(50),
        KotlinUtils.getDp(20),
        0
    )

    /**
     * 地图恢复到最佳视野范围、适当增加底部padding元素
     */
    fun resetToBestView(bottomPadding: Int) {
        val seqPadding = padding
        if (bottomPadding > 0) {
            // Adds a 10dp margin above the caller's value: if getDp(10) returns 30, a
            // bottomPadding of 200 gives 230. A zero or negative argument keeps the bottom from
            // the last positive call, because the padding is shared.
            seqPadding.bottom = KotlinUtils.getDp(10) + bottomPadding
        }
        mapScene.resetToBestView(seqPadding)
    }

    /**
     * 打开选点页
     */
    fun startPoiSelector(requestCode: Int) {
        mapScene.startPoiSelector(requestCode)
    }

    /**
     * 切换地图场景
     */
    fun switchToInServiceScene() {
        mapScene.switchToInServiceScene()
    }

    /**
     * 更新路线信息
     */
    fun updateEndPoint() {
        mapScene.updateEndPoint()
    }

    /**
     * 更新订单状态
     */
    fun updateOrderStage() {
        mapScene.updateOrderStage()
    }

    /**
     * 展示实时价格气泡view
     */
    fun showBubbleView(realtimePrice: KFDJRealtimePriceModel) {
        // A model missing either driver coordinate is rejected before it is stored, so
        // realtimePrice keeps the previous model.
        if (realtimePrice.driverLat == null || realtimePrice.driverLng == null) {
            LogUtil.fe("KFDJInServiceMapHelper PreShowBubbleView LatLng null with: obj =[${KFDJLogUtil}]")
            return
        }
        this.realtimePrice = realtimePrice
        val viewData = convertViewData(realtimePrice)
        // 绑定数据后延迟200ms按最新司机位置再次展示气泡
        bubbleView.bindData(viewData) {
            // The delayed show uses this call's viewData but the latest stored coordinates, which
            // a later showBubbleView may have replaced within the 200ms.
            UiThreadHandler.postDelayed({
                val latest = this@KFDJInServiceMapHelper.realtimePrice
                showBubbleAt(latest?.driverLat, latest?.driverLng, viewData, bubbleView, "post调用")
            }, 200)
        }
        // Both coordinates passed the null check at the top of this method.
        showBubbleAt(realtimePrice.driverLat!!, realtimePrice.driverLng!!, viewData, bubbleView, "直接调用")
    }

    /**
     * 地图气泡view
     */
    private fun showBubbleAt(lat: Double?, lng: Double?, viewData: KFDJPriceBubbleViewData, view: KFDJMapPriceBubbleView, source: String) {
        KFDJLogUtil.i("KFDJInServiceMapHelper showBubbleView() $lat, $lng $source")
        // Needed for the delayed path, which passes nullable coordinates read from the stored
        // model.
        if (lat == null || lng == null) {
            LogUtil.fe("KFDJInServiceMapHelper showBubbleView LatLng null with: obj =[${KFDJLogUtil}]")
            return
        }
        val latLng = LatLng(lat, lng)
        // Of the four values the click listener receives, only the third and fourth reach
        // checkClickAction, together with the viewData captured for this call.
        mapScene.showBubbleView(view, latLng) { i, j, k, l ->
            LogUtil.d("KFDJInServiceMapHelper MapPriceBubbleViewClickListener $i, $j, $k, $l with: obj =[${KFDJLogUtil}]")
            view.checkClickAction(k, l, viewData)
        }
    }

}

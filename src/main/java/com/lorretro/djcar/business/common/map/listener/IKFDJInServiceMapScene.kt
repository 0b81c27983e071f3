/*
 * Map scene for an order in service: switching, the driver bubble, best view, the POI selector and
 * order-stage or end-point refreshes.
 */
package com.lorretro.djcar.business.common.map.listener

import android.view.View
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding

interface IKFDJInServiceMapScene {
    fun switchToInServiceScene()
    /**
     * 设置司机气泡信息窗
     * @param bubbleView 信息窗
     * @param driverLatLng 司机位置
     * @param bubbleViewCkListener 气泡点击监听
     */
    fun showBubbleView(bubbleView: View, driverLatLng: LatLng, bubbleViewCkListener: ((Int, Int, Int, Int) -> Unit))

    fun resetToBestView(bestViewPadding: Padding)

    fun startPoiSelector(requestCode: Int)

    fun updateOrderStage()
    fun updateEndPoint()
}

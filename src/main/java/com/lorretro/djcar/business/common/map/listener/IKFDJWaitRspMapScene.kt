package com.lorretro.djcar.business.common.map.listener

import android.view.View
import com.didi.common.map.model.Padding

/**
 * 等待页map场景
 **/
interface IKFDJWaitRspMapScene {

    // 切换到等待页地图场景
    fun switchWaitRspMapScene()

    // 更新等待页场景参数
    fun updateSceneParam()

    // 展示气泡
    fun showStartInfoWindow(infoWindow: View)

    /**
     * 重置当前最佳视野
     * @param latLngBounds 最佳视野范围
     */
    fun doBestView(latLngBounds: Padding)

    // 开始水波纹动画
    fun startWaterAnimation()

    // 结束水波纹动画
    fun stopWaterAnimation()
}

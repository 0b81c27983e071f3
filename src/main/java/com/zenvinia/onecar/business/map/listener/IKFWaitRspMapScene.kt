/*
 * Declares the map operations for waiting on an order response: switching into the scene, then
 * fitting the camera, toggling the ripple animation, fetching and opening pickup guide pictures
 * and showing or hiding the start info window.
 */
package com.zenvinia.onecar.business.map.listener

import android.view.View

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.IRealPicDataListener
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * 等待接驾
 */
interface IKFWaitRspMapScene {

    /**
     * In KFWaitRspMapSceneImpl the other methods only act after this switch has produced a
     * controller.
     */
    fun switchWaitRspMapScene()

    fun doBestView(padding: Padding)

    fun stopWaterAnimation() //停止波纹动画

    fun startWaterAnimation() //开始波纹动画

    fun requestPickUpGuidePic(iRealPicDataListener: IRealPicDataListener) //粘性接驾

    fun gotoPickUpPicDetailPage(sceneDataInfo: SceneDataInfo?) //实景图详情

    fun showStartInfoWindow(view: View)

    fun hideStartInfoWindow()
}

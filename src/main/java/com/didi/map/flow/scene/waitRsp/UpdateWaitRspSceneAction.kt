/*
 * No-argument function object that applies a WaitRspSceneParam to its scene: it sets the padding
 * first, then switches the page when the view type changed. A null param does nothing.
 */
package com.didi.map.flow.scene.waitRsp

import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum

internal class UpdateWaitRspSceneAction(mWaitRspSceneParam: WaitRspSceneParam?, scene: WaitRspScene) :
    () -> Unit{
    private val mWaitRspSceneParam: WaitRspSceneParam?
    private val scene: WaitRspScene

    /**
     * 更新场景
     *
     * @param mWaitRspSceneParam 参数类 [WaitRspSceneParam]
     */
    init {
        this.mWaitRspSceneParam = mWaitRspSceneParam
        this.scene = scene
    }
    override fun invoke() {
        if (null != mWaitRspSceneParam && null != mWaitRspSceneParam!!.mPadding) {
            scene.componentControl?.setPadding(mWaitRspSceneParam!!.mPadding!!)
        }
        if (null != mWaitRspSceneParam && null != mWaitRspSceneParam!!.mViewType) { //不相等，需要切换页面
            // Compares enum values by identity. A new type is stored on the scene before
            // switchPage is called. When the type is unchanged, switchPage runs again only for
            // BUBBLE_RADAR_ANIMATION.
            if (mWaitRspSceneParam!!.mViewType !== scene.viewType) {
                scene.viewType = mWaitRspSceneParam!!.mViewType
                scene.switchPage()
            } else if (mWaitRspSceneParam!!.mViewType === ViewTypeEnum.BUBBLE_RADAR_ANIMATION) {
                scene.switchPage()
            }
        }
    }
}

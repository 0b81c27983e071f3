package com.lorretro.sfcar.common.tripfloat

import android.view.View
import com.didi.bird.base.QUPresentable

/**
 * Presentable side of the trip float: it exposes the float view and plays its entrance animation.
 */
interface KFSFCTripFloatPresentable : QUPresentable<KFSFCTripFloatPresentableListener> {
    /**
     * May be null. The presenter plays the animation only when this resolves to a
     * KFSFCTripFloatDragView.
     */
    val floatContainerView: View?

    /**
     * 显示 Float 视图，并播放下落到 dropEndAnchorView 的动画
     *
     * @param resName 资源名称
     * @param imageUrl 图片 URL
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param dropEndAnchorView 下落终点锚点视图
     */
    fun showFloatWithDropAnimation(
        resName: String?,
        imageUrl: String?,
        imageWidth: Int,
        imageHeight: Int,
        dropEndAnchorView: View?
    )
}

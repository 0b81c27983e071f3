/*
 * Builds a 60dp draggable icon view once and, given a non-empty image URL, loads the image into it
 * and plays a timed entrance. floatContainerView creates the view on first read and caches it in
 * floatView, and showFloatWithDropAnimation reuses that same view. Nothing here adds the view to a
 * parent, so the caller must attach the container before the animations can be seen. Clicks on the
 * icon are forwarded to listener.onFloatIconClicked.
 */
package com.lorretro.sfcar.common.tripfloat

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px
import com.lorretro.sfcar.common.util.context

/**
 * 管理悬浮视图的创建与显示
 */
class KFSFCTripFloatPresenter : KFSFCTripFloatPresentable {

    /**
     * Assigned from outside; clicks are forwarded to it and dropped while it is null.
     */
    override var listener: KFSFCTripFloatPresentableListener? = null

    /**
     * 悬浮视图
     */
    private var floatView: KFSFCTripFloatDragView? = null

    /**
     * 动画
     */
    private var dropAnimator: ObjectAnimator? = null

    /**
     * 更新拖动边界
     */
    private fun updateDragBounds(view: KFSFCTripFloatDragView, endY: Int) {
        val screenWidth = view.rootView.width
        val margin = dp2px(10)
        val floatWidth = view.width
        val maxX = (screenWidth - floatWidth - margin).coerceAtLeast(margin)
        view.setDragBounds(
            minX = margin,
            minY = dp2px(80),
            maxX = maxX,
            maxY = endY
        )
    }

    /**
     * 获取悬浮视图
     */
    override val floatContainerView: View?
        get() {
            // Built only on the first read; later reads return the cached view, so a second icon
            // is never created.
            if (floatView == null) {
                val iconSizePx = dp2px(60)

                floatView = KFSFCTripFloatDragView(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(iconSizePx, iconSizePx)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            return floatView
        }

    /**
     * 显示 Float 视图，并播放下落到 dropEndAnchorView 的动画
     */
    override fun showFloatWithDropAnimation(
        resName: String?,
        imageUrl: String?,
        imageWidth: Int,
        imageHeight: Int,
        dropEndAnchorView: View?
    ) {
        // Falls back to the lazy getter, which yields a drag view; the early return runs only if
        // it yields some other view.
        var iconView = floatView
        if (iconView == null) {
            val containerView = floatContainerView
            if (containerView is KFSFCTripFloatDragView) {
                iconView = containerView
            } else {
                return
            }
        }

        // A null or empty URL returns before any sizing, hiding or click wiring, so the view keeps
        // its earlier state.
        if (imageUrl.isNullOrEmpty()) {
            return
        }

        // 1) 按默认尺寸设置悬浮球大小
        val iconSizePx = dp2px(60)

        // 设置 float 尺寸
        iconView.layoutParams = (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // Existing margin params are resized in place; missing or other param types are
            // replaced with new 60dp square params.
            width = iconSizePx
            height = iconSizePx
        } ?: ViewGroup.MarginLayoutParams(iconSizePx, iconSizePx)

        // Kept hidden while the image loads, until the delayed block runs.
        iconView.visibility = View.INVISIBLE

        // 加载图片并开始下落动画
        ConstantKit.loadImage(context, imageUrl, iconView)
        // Only the vertical offset is reset; translationX stays at 100dp from an earlier run, so a
        // repeat slide has no distance to cover.
        iconView.translationY = 0f
        dropAnimator?.cancel()

        // 延迟 1 秒后再开始启动动画
        iconView.postDelayed(
            {
                // Timeline from the call: at 1s the scale drops to zero, it grows to full size
                // from 2.2s to 2.7s, and the icon slides right from 4.7s to 5.1s.
                iconView.scaleX = 0.0f
                iconView.scaleY = 0.0f
                iconView.animate().scaleX(1.0f).scaleY(1.0f)                // 目标值
                    .setDuration(500).setStartDelay(1200)           // 延迟触发
                    .setInterpolator(OvershootInterpolator()).start()
                // Shown while at zero scale, so the icon only becomes visible as the scale
                // animation grows it.
                iconView.visibility = View.VISIBLE

                // Moves the icon 100dp right; the anticipate interpolator pulls it slightly left
                // before it moves.
                iconView.animate().translationX(dp2px(100).toFloat())               // 目标值
                    .setDuration(400).setStartDelay(3700)           // 延迟触发
                    .setInterpolator(AnticipateInterpolator()).start()
                iconView.visibility = View.VISIBLE
            },
            1000
        )

        // 点击时回调监听
        iconView.setOnClickListener {
            listener?.onFloatIconClicked()
        }

    }

    // 下落动画的插值器
    private val dropInterpolator by lazy { PathInterpolator(0.33f, 0f, 0.29f, 1f) }
}

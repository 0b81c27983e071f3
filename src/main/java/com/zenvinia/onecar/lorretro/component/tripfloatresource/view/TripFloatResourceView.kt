/*
 * Wraps a DragContainerLayout that holds at most one DragResourceNGView. addMapResource updates
 * that view if it is present. Otherwise it adds one anchored bottom-left and waits for the next
 * global layout to compute drag bounds from the container's size. It then hands those bounds and a
 * start position to the container and slides the view down into place. The animation runs at most
 * once per instance, and cancelAnimation stops it.
 */
package com.zenvinia.onecar.lorretro.component.tripfloatresource.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.sdk.app.initialize.track.DimenUtils
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.utils.LogUtil

class TripFloatResourceView(val context: Context) : ITripFloatResourceView {

    /**
     * Shared with the container by reference as its drag border, and keeps its previous value when
     * the measured size is too small.
     */
    private val dragBounds = Rect()

    private val container = DragContainerLayout(context).apply {
        clipChildren = false
        clipToPadding = false
        z = -1f
    }

    private var animationStarted = false

    private var animator: ObjectAnimator? = null

    override fun getView(): View {
        return container
    }

    override fun addMapResource(
        resModel: LorreTroResExtendModel,
        left: Int,
        top: Int,
        width: Int,
        height: Int
    ) {

        // 资源已存在
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is DragResourceNGView) {
                child.setDragData(resModel, width, height)
                LogUtil.logDebugRemote("DragResourceNGView 已存在，跳过添加，进行更新resModel")
                return
            }
        }

        val dragResourceView = DragResourceNGView(context).apply {
            setDragData(resModel, width, height)
        }

        val viewLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = DimenUtils.a(12, 0.5f).toInt()
        }

        // Index 0 draws it beneath any other children.
        container.addView(dragResourceView, 0, viewLayoutParams)

        val showAnimation = {
            if (!animationStarted) {
                animationStarted = true
                // Slides y from the bounds top to the bottom minus height, which is the same top
                // the container later keeps: bounds 2..500 with height 80 animate from 2 to 420.
                animator = ObjectAnimator.ofFloat(
                    dragResourceView,
                    "y",
                    dragBounds.top.toFloat(),
                    dragBounds.bottom.toFloat() - height.toFloat()
                ).apply {
                    duration = 1_000L
                    interpolator = PathInterpolator(0.33f, 0f, 0.29f, 1f)
                }
                animator?.start()
            }
        }

        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed at once, so bounds are computed only on the first layout after adding.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val topOffset = DimenUtils.a(2, 0.5f).toInt()
                val rightOffset = DimenUtils.a(10, 0.5f).toInt()
                val dragHorizontalRange = container.right - rightOffset
                val dragVerticalRange = container.bottom - DimenUtils.a(63, 0.5f).toInt()

                if (dragVerticalRange > topOffset && dragHorizontalRange > 0) {
                    dragBounds.set(
                        0,
                        topOffset,
                        dragHorizontalRange ,
                        dragVerticalRange
                    )
                }

                // Uses the height argument, not the measured view height.
                val initTop = (dragBounds.bottom * 1f - height).toInt()
                container.setDragBorder(dragBounds)
                container.setInitialPosition(0, initTop)
                showAnimation()
            }
        })
    }

    override fun cancelAnimation() {
        // animationStarted stays true, so the animation is not started again.
        animator?.cancel()
    }
}

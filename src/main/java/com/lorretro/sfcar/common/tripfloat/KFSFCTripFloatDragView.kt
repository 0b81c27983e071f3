/*
 * Lets a float icon be dragged inside bounds while leaving taps as clicks. Touch events move the
 * view by raw-coordinate deltas once past the touch slop. The view is clamped either to bounds
 * from setDragBounds or to its parent's size.
 */
package com.lorretro.sfcar.common.tripfloat

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

/**
 * 只负责浮标拖拽与边界约束，不承担资源加载与业务点击逻辑。
 */
class KFSFCTripFloatDragView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    /**
     * The slop is read lazily because the context's configuration is only needed once touches
     * arrive.
     */
    private val touchSlopLazy = lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }
    private val touchSlop get() = touchSlopLazy.value
    private var downRawX = 0f
    private var downRawY = 0f
    private var isDragging = false
    /**
     * Once set, this replaces the parent-derived limits for every later drag.
     */
    private var dragBounds: RectF? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - downRawX
                val deltaY = event.rawY - downRawY

                // Movement below the slop is ignored, but the down point is not reset. With a slop
                // of 8, a 5px move does nothing and a later 12px move jumps the view the full
                // 12px.
                if (!isDragging && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                    isDragging = true
                }

                if (isDragging) {
                    val customBounds = dragBounds
                    val nextX: Float
                    val nextY: Float
                    if (customBounds != null) {
                        nextX = (x + deltaX).coerceIn(customBounds.left, customBounds.right)
                        nextY = (y + deltaY).coerceIn(customBounds.top, customBounds.bottom)
                    } else {
                        val parentView = parent as? ViewGroup
                        // The parent's size minus the view's own size gives the farthest top-left
                        // position. It is kept at zero or above, so a view larger than its parent
                        // stays pinned at 0.
                        val maxX = (parentView?.width?.minus(width) ?: 0).toFloat().coerceAtLeast(0f)
                        val maxY = (parentView?.height?.minus(height) ?: 0).toFloat().coerceAtLeast(0f)
                        nextX = (x + deltaX).coerceIn(0f, maxX)
                        nextY = (y + deltaY).coerceIn(0f, maxY)
                    }
                    x = nextX
                    y = nextY
                    // Resetting the anchor makes each later move add only the step since the
                    // previous event.
                    downRawX = event.rawX
                    downRawY = event.rawY
                }
            }

            // Only an up with no drag performs a click; a cancel does not.
            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    performClick()
                }
            }
        }
        // Every event is consumed, so parents and other listeners never receive this view's
        // touches.
        return true
    }

    /**
     * 设定拖拽边界。不设置则使用当前父布局边界。
     */
    fun setDragBounds(minX: Int, minY: Int, maxX: Int, maxY: Int) {
        val left = minX.toFloat()
        val top = minY.toFloat()
        val right = maxX.toFloat()
        val bottom = maxY.toFloat()
        // coerceIn throws when the lower bound exceeds the upper, so minX must not exceed maxX and
        // minY must not exceed maxY.
        dragBounds = RectF(left, top, right, bottom)
    }
}

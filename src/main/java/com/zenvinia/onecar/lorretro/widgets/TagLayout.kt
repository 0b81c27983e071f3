/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * exceed the given width. onMeasure computes each child's rectangle into childBounds and sizes the
 * layout to the widest row and the total row height. onLayout only applies those rectangles, so it
 * depends on onMeasure having run for the current children.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.dpToPx
import kotlin.math.max

/**
 * 自定义TagView布局
 */
class TagLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    private val horizontalSpacing: Int = 6.dpToPx()
    private val verticalSpacing: Int = 4.dpToPx()
    /**
     * Grows as needed but never shrinks, so entries past childCount are stale and unused.
     */
    private val childBounds = ArrayList<Rect>() // bounds of each child, computed in onMeasure

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val childCount = childCount

        var totalHeight = 0
        var lineHeight = 0
        var elementWidth = 0
        var lineWidth = 0

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // totalHeight is passed as used height, so each row is measured against the space left
            // below earlier rows. After a wrap, the child is measured again with the new total.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, totalHeight)

            val isFirstChild = index == 0
            var mHorizontalSpacing = if (isFirstChild) 0 else horizontalSpacing

            // wrap to next line
            if (lineWidth + child.measuredWidth + mHorizontalSpacing > sizeWidth) {
                totalHeight += lineHeight + verticalSpacing
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, totalHeight)
                mHorizontalSpacing = 0
                lineHeight = 0
                lineWidth = 0
            }

            if (childBounds.size <= index) {
                childBounds.add(Rect())
            }
            childBounds[index].set(lineWidth + mHorizontalSpacing, totalHeight,
                    lineWidth + child.measuredWidth + mHorizontalSpacing, totalHeight + child.measuredHeight)

            lineWidth += child.measuredWidth + mHorizontalSpacing

            elementWidth = max(lineWidth, elementWidth)
            lineHeight = max(lineHeight, child.measuredHeight)
        }

        totalHeight += lineHeight // descend last line's height

        LogUtil.logDebug("DiscountTags ElementHeight $elementWidth, $totalHeight")

        setMeasuredDimension(elementWidth, totalHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val rect = childBounds[index]
            child.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    /**
     * Margin params are needed because measureChildWithMargins casts each child's params to
     * MarginLayoutParams.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }
}

/*
 * Image view whose height follows the drawable's aspect ratio at the given width. With no drawable
 * set, it uses defaultHeight in dp.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenvinia.sdk.dpToPx

/**
 * 可以设置默认高度的ImageView
 */
class ResizableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    var defaultHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val elementDrawable = drawable
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (elementDrawable != null) {
            // For example, a 200 by 100 drawable at width 400 gives a height of 200. The height
            // spec is ignored.
            val height = elementDrawable.intrinsicHeight * width / elementDrawable.intrinsicWidth
            setMeasuredDimension(width, height)
        } else {
            setMeasuredDimension(width, defaultHeight.dpToPx())
        }
    }
}

/*
 * Fills its own height with repeated rows, after an optional header of fixed height, and rebuilds
 * them on each size change. The setters only store the layouts and the header height, so they take
 * effect at the next size change.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.didi.sdk.util.DpUtil
import com.sdk.address.R
import kotlin.math.ceil

class PoiSelectListLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @LayoutRes
    private var childLayoutRes = R.layout.poi_select_rec_sug_loading_child_view
    @LayoutRes
    private var headerLayoutRes = 0
    private var headerHeight: Int = 0

    init {
        orientation = VERTICAL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A header needs both a nonzero layout and a positive height.
        val hasHeader = headerLayoutRes != DEFAULT_STATE && headerHeight > 0
        val childHeight = DpUtil.dp2px(context, 61f)
        val availableHeight = if (hasHeader) height - headerHeight else height
        // Rounded up, so the last row may be clipped. For example, a height of 400px, a header of
        // 100px and a 61dp row of 122px at density 2 give 300 / 122 = 2.46, so 3 rows.
        val count = ceil(availableHeight / childHeight.toDouble()).toInt()
        if (w > 0 && h > 0) {
            // The rebuild is deferred past the current layout pass. removeAllViews makes each
            // rebuild replace the previous rows rather than add to them.
            post {
                removeAllViews()
                val inflater = LayoutInflater.from(context)
                if (hasHeader) {
                    val header = inflater.inflate(headerLayoutRes, this, false)
                    addView(header, LayoutParams(LayoutParams.MATCH_PARENT, headerHeight))
                }
                for (i in 0 until count) {
                    val child = inflater.inflate(childLayoutRes, this, false)
                    addView(child, LayoutParams(LayoutParams.MATCH_PARENT, childHeight))
                }
            }
        }
    }

    fun setChildLayoutRes(@LayoutRes childLayoutRes: Int) {
        this.childLayoutRes = childLayoutRes
    }

    fun setHeaderLayoutRes(@LayoutRes headerLayoutRes: Int, headerHeight: Int) {
        this.headerLayoutRes = headerLayoutRes
        this.headerHeight = headerHeight
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}

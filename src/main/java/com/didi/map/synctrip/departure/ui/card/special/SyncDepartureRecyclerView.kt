/*
 * A RecyclerView whose measured height can be capped: when `maxHeight` is not -1, `onMeasure`
 * lowers the incoming height spec's size to that cap and keeps the spec's mode, so the list never
 * grows taller than the cap. The cap comes from the `RecyclerViewMax_maxHeight` XML attribute or
 * from code.
 */
package com.didi.map.synctrip.departure.ui.card.special

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.didi.map.synctrip.sdk.R

class SyncDepartureRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyleAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyStyleAttributes(attrs)
    }

    /**
     * Height cap in pixels; -1 turns the cap off.
     */
    var maxHeight = -1
        set(value) {
            field = value
            invalidate()
        }

    fun applyStyleAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RecyclerViewMax)
            // getDimension returns pixels as a float, and a missing attribute yields -1, so the
            // cap stays off; toInt drops any fraction.
            val height = ta.getDimension(R.styleable.RecyclerViewMax_maxHeight, (-1).toFloat())
            maxHeight = height.toInt()
            ta.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightMeasureSpec = heightSpec
        val heightMode = MeasureSpec.getMode(heightSpec)
        val heightSize = MeasureSpec.getSize(heightSpec)
        // Example: spec size 800 and cap 500 give a new spec of 500 with the same mode; a spec
        // size of 300 passes through unchanged.
        if (maxHeight != -1 && heightSize > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode)
        }
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}

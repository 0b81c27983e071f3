/*
 * A RecyclerView whose height can be capped by the maxHeight attribute of the RecyclerViewMax
 * style or by setMaxHeight. The cap is applied in onMeasure, and -1 means no cap.
 */
package com.sdk.address.address.confirm.departure.card.special

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R

class DepartureSupportMaxHeightRecyclerView : RecyclerView {
    private var maxHeight = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadMaxHeightAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadMaxHeightAttributes(attrs)
    }

    fun loadMaxHeightAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewMax)
            // A missing attribute reads as -1f, which becomes -1, so no cap is set.
            setMaxHeight(a.getDimension(R.styleable.RecyclerViewMax_maxHeight, -1f).toInt())
            a.recycle()
        }
    }

    fun getMaxHeight(): Int {
        return maxHeight
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        invalidate()
    }

    /**
     * Only the size of the height spec is lowered and its mode is kept. For example, with a cap of
     * 300 and an AT_MOST spec of 500, the list is measured as AT_MOST 300. Specs of 300 or less
     * pass through unchanged.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec1 = heightSpec
        val heightSize = MeasureSpec.getSize(heightSpec1)
        if (maxHeight != -1 && heightSize > maxHeight) {
            heightSpec1 = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightSpec1))
        }
        super.onMeasure(widthSpec, heightSpec1)
    }
}

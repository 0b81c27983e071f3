/*
 * A LinearLayout that passes each size change to at most one listener, after the superclass has
 * handled it.
 */
package com.didi.casper.core.business

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 在 onSizeChanged 中回抛尺寸变化的 LinearLayout。
 */
class CASizeListenerLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var sizeChangedListener: ((Int, Int, Int, Int) -> Unit)? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        sizeChangedListener?.invoke(w, h, oldw, oldh)
    }

    /**
     * Each call replaces the earlier listener, and the non-null parameter means it cannot be
     * cleared.
     */
    fun setSizeChangedListener(listener: (Int, Int, Int, Int) -> Unit) {
        sizeChangedListener = listener
    }
}

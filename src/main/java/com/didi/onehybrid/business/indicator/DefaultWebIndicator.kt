package com.didi.onehybrid.business.indicator

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.util.Pools
import com.didi.onehybrid.api.IWebIndicator

/**
 * The engine's own indicator: a thin horizontal progress bar along the top of the page.
 */
class DefaultWebIndicator(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ProgressBar(context, attrs, defStyleAttr), IWebIndicator {

    init {
        max = 100
        isIndeterminate = false
    }

    /** Tints the bar with the given colour (a colour value, not a resource id). */
    fun init(progressBarColor: Int) {
        progressTintList = ColorStateList.valueOf(progressBarColor)
        reset()
    }

    override fun getView(): View = this

    override fun getViewLayoutParam(): ViewGroup.LayoutParams {
        val height = (3 * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun reset() {
        progress = 0
    }

    companion object {
        /** Indicators handed back by finished pages, for the next page to reuse. */
        @JvmField
        val indicatorPool = Pools.SimplePool<DefaultWebIndicator>(4)
    }
}

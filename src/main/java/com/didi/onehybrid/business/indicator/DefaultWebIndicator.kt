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
class DefaultWebIndicator(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : IWebIndicator {

    private val bar = ProgressBar(context, attrs, defStyleAttr).apply {
        max = 100
        isIndeterminate = false
    }

    /** Tints the bar with the given colour (a colour value, not a resource id). */
    fun init(progressBarColor: Int) {
        bar.progressTintList = ColorStateList.valueOf(progressBarColor)
        reset()
    }

    override val view: View
        get() = bar

    override val viewLayoutParam: ViewGroup.LayoutParams
        get() {
            val height = (3 * bar.resources.displayMetrics.density).toInt().coerceAtLeast(1)
            return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }

    override var visibility: Int
        get() = bar.visibility
        set(value) {
            bar.visibility = value
        }

    override var progress: Int
        get() = bar.progress
        set(value) {
            bar.progress = value
        }

    override fun reset() {
        bar.progress = 0
    }

    companion object {
        /** Indicators handed back by finished pages, for the next page to reuse. */
        @JvmField
        val indicatorPool = Pools.SimplePool<DefaultWebIndicator>(4)
    }
}

/*
 * Defines the contract for objects that produce a Drawable, and supplies shared color parsing and
 * dp-to-pixel helpers that use the Context chosen by getContext.
 */
package com.lorretro.sfcar.common.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

interface KFSFCDrawableBuilder {
    fun build(): Drawable?

    companion object {
        fun string2Color(colorString: String?, @ColorInt defaultColor: Int = 0): Int {
            // Null or empty text yields defaultColor; any other text goes to Color.parseColor,
            // which throws on a string it cannot parse.
            return if (colorString.isNullOrEmpty()) defaultColor else Color.parseColor(colorString)
        }

        internal fun cxt(): Context = getContext()

        internal fun dp2px(dpValue: Float): Float {
            val scale: Float = cxt().resources.displayMetrics.density
            // Example: 12dp at density 2.5 gives 30px.
            return dpValue * scale
        }
    }
}

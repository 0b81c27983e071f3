/*
 * Interface for objects that build a Drawable, with helpers for the application context,
 * dp-to-pixel conversion and colour-string parsing.
 */
package com.lorretro.pubmodule.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.zenvinia.sdk.util.KotlinUtils

interface KFPubDrawableBuilder {

    fun build(): Drawable?

    companion object {
        internal fun cxt(): Context = KotlinUtils.applicationContext

        internal fun dp2px(dpValue: Float): Float {
            val density = cxt().resources.displayMetrics.density
            // With density 3, 4 dp becomes 12 px; the result is not rounded.
            return dpValue * density
        }

        fun string2Color(colorString: String?, defaultColor: Int = 0): Int {
            return if (colorString.isNullOrEmpty()) {
                defaultColor
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                Color.parseColor(colorString)
            }
        }
    }
}

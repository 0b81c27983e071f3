/*
 * Text view that ignores losing window focus: it forwards true to its superclass on every focus
 * change, so focus-dependent text behaviour keeps running.
 */
package com.zenvinia.onecar.lorretro.component.drivercarng.view

import android.content.Context
import android.util.AttributeSet

class MarqueeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(true)
    }

}

/*
 * Shifts the image left by leftOffset pixels at layout time and keeps its width unchanged.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class OffsetImageView(context: Context) : AppCompatImageView(context) {

    var leftOffset = 0

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l - leftOffset, t, r - leftOffset, b)
    }
}

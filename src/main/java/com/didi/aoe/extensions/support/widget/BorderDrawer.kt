/*
 * Holds a black stroke paint, 3 pixels wide, for outlines; the paint is built lazily on first use.
 */
package com.didi.aoe.extensions.support.widget

import android.graphics.Color
import android.graphics.Paint

class BorderDrawer {

    private val borderPaint: Paint by lazy {
        Paint().apply {
            color = Color.BLACK
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }
    }





}

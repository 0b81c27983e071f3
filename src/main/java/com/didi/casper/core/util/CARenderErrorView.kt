package com.didi.casper.core.util

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shown in place of a card that failed to render (debug builds), with the card's id, template and
 * engine as its text.
 */
class CARenderErrorView(context: Context) : AppCompatTextView(context) {
    init {
        setTextColor(Color.RED)
        setBackgroundColor(Color.argb(0x22, 0xFF, 0, 0))
    }
}

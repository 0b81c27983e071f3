/*
 * A TextView that always reports itself as focused. Marquee scrolling is tied to focus, so this
 * keeps it running without the view holding real focus.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Description: 跑马灯效果
 */
@SuppressLint("AppCompatCustomView")
class MarqueTextView : TextView {


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    /**
     * Returns true in every case, so any code that checks this view's focus sees it as focused.
     */
    override fun isFocused(): Boolean {
        return true
    }
}

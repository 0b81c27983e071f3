package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container that scrolls barrage (comment) items across; BarrageInterpolator tells it through
 * ShowBarrageViewListener when the next item may start.
 */
class BarrageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ShowBarrageViewListener {
        fun onShowNext()
    }
}

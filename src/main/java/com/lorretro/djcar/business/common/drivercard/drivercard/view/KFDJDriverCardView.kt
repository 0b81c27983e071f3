/*
 * Frame layout that inflates kf_dj_driver_card_view and stacks child views inside its
 * driver_card_container linear layout.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorretro.djcar.R
import com.lorretro.djcar.common.util.safeAddView

class KFDJDriverCardView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var cardContainer: LinearLayout? = null

    init {
        inflate(context, R.layout.kf_dj_driver_card_view, this)
        cardContainer = findViewById(R.id.driver_card_container)
    }

    /**
     * When lp is null, the child gets full width and wrapped height. If the container lookup
     * returned null, the safe call skips adding.
     */
    fun addChildView(view: View, lp: ViewGroup.LayoutParams?) {
        cardContainer?.safeAddView(view, lp ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) )
    }
}

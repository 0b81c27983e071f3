/*
 * A FrameLayout that inflates kf_sfc_driver_card_view into itself and stacks added card views
 * inside its driver_card_container layout.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.safeAddView

class KFSFCDriverCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.kf_sfc_driver_card_view, this)
    }

    /**
     * This is declared after the init block, so findViewById runs only once the layout has been
     * inflated. If it were moved above init, the lookup would run first and return null.
     */
    private val driverCardContainer: LinearLayout? = findViewById(R.id.driver_card_container)

    fun addChildView(view: View, lp: ViewGroup.LayoutParams?) {
        driverCardContainer?.apply {
            // A child added without layout params fills the width and wraps its height. If the
            // container was not found, nothing is added.
            safeAddView(view, lp ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}

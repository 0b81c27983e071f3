/*
 * Inflates its fee layout into itself, then fills in a fee label and a fee value through
 * setFeeText, showing each text view once it gets non-blank text.
 */
package com.kf.universal.pay.onecar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.rider.R

class UniversalTotalFeeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.universal_total_fee_third, this, true)
    }

    /**
     * A null or blank unit or value leaves its views at their layout visibility. Nothing is hidden here.
     */
    fun setFeeText(feeUnit: String?, feeVal: String?) {
        if (!feeUnit.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_total_fee_third).run {
                text = feeUnit
                visibility = View.VISIBLE
            }
        }

        if (!feeVal.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_total_fee_third_desc).run {
                text = feeVal
                visibility = View.VISIBLE
                // The unit view is shown only along with a non-blank value; inside run, this is
                // the TextView, so the frame is named to search from it instead.
                this@UniversalTotalFeeView.findViewById<TextView>(R.id.tv_total_fee_unit).visibility = View.VISIBLE
            }
        }
    }
}

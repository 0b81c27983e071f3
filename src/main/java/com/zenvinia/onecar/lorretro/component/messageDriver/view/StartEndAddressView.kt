/*
 * Shows a start address and an end address on one line around a split text, sizing each address
 * view so the pair fits the row's width. setStartEndAddress defers the work with post.
 * layoutAddressViews then measures both strings with their views' paints and divides the available
 * width.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.sdk.util.KotlinUtils

class StartEndAddressView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    private val rootView: View = LayoutInflater.from(context).inflate(
        R.layout.c_end_not_pay_start_end_address,
        this
    )
    private val startAddressView: TextView = rootView.findViewById(R.id.start_address)
    private val endAddressView: TextView = rootView.findViewById(R.id.end_address)
    private val splitTextView: TextView = rootView.findViewById(R.id.split_text)
    /**
     * Measured once on first access and cached; later changes to the split text are not
     * re-measured.
     */
    private val splitTextWidth: Float by lazy {
        splitTextView.paint.measureText(splitTextView.text.toString())
    }

    private fun layoutAddressViews(startAddress: String, endAddress: String) {
        var startAddressWidth: Int
        var endAddressWidth: Int
        // Space left for both addresses: the row width minus the split text and a 14 getDp
        // allowance.
        val maxAddressWidth = this.width.toFloat() - splitTextWidth - KotlinUtils.getDp(14)
        val halfAddress = maxAddressWidth / 2
        val startAddressLength = startAddressView.paint.measureText(startAddress)
        val endAddressLength = endAddressView.paint.measureText(endAddress)
        if (startAddressLength + endAddressLength > maxAddressWidth) {
            // Both exceed half, so each gets exactly half and ends up narrower than its text; with
            // a maximum of 200 (half 100), lengths 150 and 130 give 100 and 100.
            if (startAddressLength > halfAddress && endAddressLength > halfAddress) {
                startAddressWidth = halfAddress.toInt()
                endAddressWidth = halfAddress.toInt()
            } else {
                // Only one side exceeds half, so it takes whatever the shorter one leaves; with a
                // maximum of 200, lengths 150 and 80 give start 120 and end 80.
                endAddressWidth = if (endAddressLength > halfAddress) {
                    maxAddressWidth - startAddressLength
                } else {
                    endAddressLength
                }.toInt()
                startAddressWidth = if (startAddressLength > halfAddress) {
                    maxAddressWidth - endAddressLength
                } else {
                    startAddressLength
                }.toInt()
            }
        } else {
            // Both fit, so each keeps its measured width, truncated to Int.
            startAddressWidth = startAddressLength.toInt()
            endAddressWidth = endAddressLength.toInt()
        }

        var layoutParams = startAddressView.layoutParams
        layoutParams.width = startAddressWidth
        startAddressView.layoutParams = layoutParams
        startAddressView.text = startAddress

        layoutParams = endAddressView.layoutParams
        layoutParams.width = endAddressWidth
        endAddressView.layoutParams = layoutParams
        endAddressView.text = endAddress
    }

    fun setStartEndAddress(startAddress: String, endAddress: String) {
        // Posted so that this.width is read after the view has been laid out; before layout the
        // width is 0 and the maximum would go negative.
        this.post {
            layoutAddressViews(startAddress, endAddress)
        }
    }

}

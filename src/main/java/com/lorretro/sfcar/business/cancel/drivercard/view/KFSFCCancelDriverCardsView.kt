/*
 * Shows the driver card on the cancel page. The layout is inflated once in init.
 * setCancelDriverCardsData then shows or hides the card depending on whether driver card data
 * exists, fills a combined brand-and-phone line, and optionally swaps in an operation view.
 */
package com.lorretro.sfcar.business.cancel.drivercard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.lorretro.sfcar.R

class KFSFCCancelDriverCardsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val cardLayout: CardView?
    private val brandPhoneText: TextView?
    private val operateLayout: LinearLayout?
    init{
        inflate(context, R.layout.kf_sfc_cancel_driver_cards_view, this)
        cardLayout = findViewById(R.id.cancel_driver_cards_layout)
        brandPhoneText = findViewById(R.id.cancel_driver_cards_brand_phone_tv)
        operateLayout = findViewById(R.id.cancel_driver_cards_operate_layout)
    }

    fun setCancelDriverCardsData(data: KFSFCCancelDriverCardsViewData?, operateView: View? = null) {
        // Null data changes nothing, so the previous visibility and text stay.
        if(null == data) return

        if(null != data.driverCard) {
            cardLayout?.visibility = VISIBLE

            // With brand "A" and phone "138" the text is "A 138". With no brand it is just "138",
            // and with neither it is empty.
            val builder = StringBuilder()
            data.brandName?.let {
                builder.append("$it ")
            }
            data.driverCard?.driverPhoneDesc?.let {
                builder.append(it)
            }
            brandPhoneText?.text = builder
            // A null operate view keeps whatever operation view was added earlier. A non-null one
            // replaces all existing children.
            if(null != operateView){
                operateLayout?.removeAllViews()
                operateLayout?.addView(operateView)
            }
        }else{
            cardLayout?.visibility = GONE
        }


    }
}

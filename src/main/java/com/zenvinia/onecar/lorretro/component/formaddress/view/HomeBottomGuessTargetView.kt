/*
 * Inflates a layout into this ConstraintLayout and fills its text views from the first POI entry
 * of a FormAddressRightCommonModel. The init block must run before bindData, because bindData
 * writes into the views it looks up. The send-order view is also the click target that callers
 * wire through setClick.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.formaddress.model.FormAddressRightCommonModel
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.getMultiPropertySpan

class HomeBottomGuessTargetView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // These fields are nullable because findViewById returns null when the layout lacks the id, so
    // every write below goes through a safe call.
    private val addressView: TextView?
    private val addressNameView: TextView?
    private val priceView: TextView?
    private val discountView: TextView?
    private val sendOrderView: TextView?

    init {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.v_bottom_guess_target_container, this)
        addressView = findViewById(R.id.home_bottom_guess_address)
        addressNameView = findViewById(R.id.home_bottom_guess_address_name)
        priceView = findViewById(R.id.home_bottom_guess_price)
        discountView = findViewById(R.id.home_bottom_guess_discount)
        sendOrderView = findViewById(R.id.home_bottom_guess_send_order)
    }

    fun bindData(commonModel: FormAddressRightCommonModel?) {
        // If the model or its first POI is null, the method returns before any write, so the views
        // keep whatever they showed before.
        val firstPoiInfo: FormAddressRightCommonModel.PoiInfo = commonModel?.getFirstPoiInfo() ?: return

        addressView?.text = firstPoiInfo.recommendText
        addressNameView?.text = getMultiPropertySpan(firstPoiInfo?.displayName)
        priceView?.text = getMultiPropertySpan(firstPoiInfo?.guessPrice)
        // The raw strings for the discount and the button go to visibleOrGone, which handles both
        // their visibility and their content.
        discountView?.apply {
            visibleOrGone(firstPoiInfo.guessDisCount)
        }
        sendOrderView?.apply {
            visibleOrGone(firstPoiInfo.buttonText)
        }
    }

    // Only sendOrderView receives the listener; the call works before or after bindData because
    // the view is found once in init.
    fun setClick(clickCallBack: View.OnClickListener) {
        sendOrderView?.setOnClickListener(clickCallBack)
    }
}

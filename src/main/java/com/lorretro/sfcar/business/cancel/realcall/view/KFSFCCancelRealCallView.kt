/*
 * Shows a single recall button with a fixed title and decides from order data whether it appears.
 * The constructor inflates the layout into this view and looks the button up once.
 * setCancelCancelRealData then either hides the button or shows it with a
 * CancelRealCallClickListener that holds the whole view data.
 */
package com.lorretro.sfcar.business.cancel.realcall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.model.KSFCOrderInfoData
import com.lorretro.sfcar.common.tripfloat.CancelRealCallClickListener
import com.lorretro.sfcar.common.widget.KFSFCButton

class KFSFCCancelRealCallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Nullable, so all later access uses safe calls in case the layout lacks this id.
     */
    val cancelButton: KFSFCButton?

    init {
        View.inflate(context, R.layout.kf_sfc_cancel_real_call_view, this)
        cancelButton = findViewById<KFSFCButton>(R.id.cancel_real_call_btn)

        cancelButton?.setTitle("重新叫车")
    }

    fun setCancelCancelRealData(viewData: KFSFCCancelRealCallViewData?) {
        // Returning early leaves the visibility and click listener from any earlier call in place.
        if (null == viewData || null == viewData.orderInfo) {
            return
        }
        val orderInfoData: KSFCOrderInfoData? = viewData.orderInfo
        val button = cancelButton
        // Without valid pickup/drop-off points the button is hidden instead of clickable
        if (orderInfoData?.isPointInfoValid() == true) {
            button?.visibility = VISIBLE
            // Each valid call installs a fresh listener, replacing the previous one.
            button?.setOnClickListener(CancelRealCallClickListener(viewData))
        } else {
            button?.visibility = GONE
        }
    }
}

/*
 * Inflates the cancel-recall layout into this ConstraintLayout and drives its one button from view
 * data: the button is shown and wired to the listener's onClickRealCall only when the order's
 * point info is valid, and hidden otherwise.
 */
package com.lorretro.djcar.business.cancel.cancelrecall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretro.djcar.R
import com.lorretro.pubmodule.widgets.KFPubButton
import kotlin.jvm.JvmOverloads

class KFDJCancelRecallView@JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null):ConstraintLayout(context,attrs) {
    companion object {
        const val defaultCode = 0
    }
    val cancelButton :KFPubButton?
    init {
        View.inflate(context, R.layout.kf_dj_cancel_recall_view, this)
        cancelButton=findViewById<KFPubButton>(R.id.cancel_real_call_btn)
        cancelButton?.setTitle("重新呼叫代驾")
    }
    fun setCancelCancelRealData(data: KFDJCancelRealCallViewData?){
        // A null data or null orderInfo returns before touching the button, so its earlier
        // visibility and click handler stay as they were.
        val orderData=data?.orderInfo?: return
        val tempButton=cancelButton
        if(orderData.isPointInfoValid()) {
            tempButton?.visibility = View.VISIBLE
            tempButton?.setOnClickListener {
                data.listener?.onClickRealCall()
            }
        }else {
            tempButton?.visibility = View.GONE
        }
    }
}

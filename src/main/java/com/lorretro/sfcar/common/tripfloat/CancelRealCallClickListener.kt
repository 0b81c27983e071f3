package com.lorretro.sfcar.common.tripfloat

// Stands in for the missing click listener of the cancelled page's "call again" button:
// a click hands over to the view data's listener (onClickRealCall).

import android.view.View
import com.lorretro.sfcar.business.cancel.realcall.view.KFSFCCancelRealCallViewData

class CancelRealCallClickListener(private val viewData: KFSFCCancelRealCallViewData?) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewData?.listener?.onClickRealCall()
    }
}

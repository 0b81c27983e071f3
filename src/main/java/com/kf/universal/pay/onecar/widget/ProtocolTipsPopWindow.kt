/*
 * A protocol tip popup whose close button dismisses the window and then invokes dismissListener.
 * It is shifted 40 px left of and 180 px above the drop-down position.
 */
package com.kf.universal.pay.onecar.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zenvinia.rider.R

class ProtocolTipsPopWindow(context: Context) : CommonPopWindow(context) {

    init {
        // The handler is attached once, and the content view is reused on every show, so it works
        // for each showing.
        contentView.findViewById<ImageView>(R.id.pay_tips_close).setOnClickListener {
            popupWindow?.dismiss()
            dismissListener?.invoke()
        }
    }

    override fun getXOffset(anchorView: View) = -40

    override fun getYOffset(anchorView: View) = -180
}

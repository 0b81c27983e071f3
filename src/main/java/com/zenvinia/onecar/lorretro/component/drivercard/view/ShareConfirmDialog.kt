/*
 * Shows a confirmation popup with an optional title and subtitle; tapping the share icon runs the
 * supplied share action and then closes the popup.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.visibleOrInvisible

class ShareConfirmDialog(
    private val title: String?,
    private val content: String?,
    private val toShareClick: () -> Unit
) : SimplePopupBase() {
    override fun getLayout(): Int = R.layout.dialog_share_comfrim

    @SuppressLint("CutPasteId")
    override fun initView() {
        mRootView.findViewById<TextView>(R.id.share_confirm_title).visibleOrInvisible(title)
        mRootView.findViewById<TextView>(R.id.share_confirm_subtitle).visibleOrInvisible(content)
        mRootView.findViewById<TextView>(R.id.share_confirm_cacel_btn)
            .setOnClickListener { dismiss() }
        // The share action runs before dismiss, so the callback fires while the popup is still
        // showing. The cancel button and the close icon only dismiss and never invoke it.
        mRootView.findViewById<ImageView>(R.id.share_confirm_icon).setOnClickListener {
            toShareClick.invoke()
            dismiss()
        }
        mRootView.findViewById<ImageView>(R.id.share_confirm_close).setOnClickListener { dismiss() }
    }

}

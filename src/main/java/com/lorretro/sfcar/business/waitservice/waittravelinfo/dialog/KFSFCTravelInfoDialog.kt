/*
 * A popup with a close button that puts a caller-supplied content view into its container at full
 * width and wrapped height. A posted task then logs the heights of that view and of the container.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.sdk.view.SimplePopupBase
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCLogUtil

class KFSFCTravelInfoDialog(
    val content: View? = null
) : SimplePopupBase() {

    override fun getLayout(): Int {
        return R.layout.kf_sfc_dialog_travelinfo_layout
    }

    override fun initView() {
        mRootView.findViewById<ImageView>(R.id.dialog_close).setOnClickListener { dismiss() }
        // Posting defers the height reads until after the current UI-thread work, so the views
        // have a chance to be laid out first.
        content?.post {
            logViewHeights(this)
        }
        // A null content leaves the container empty. A content view that already has a parent
        // would be rejected by addView.
        if (content != null) mRootView.findViewById<LinearLayout>(R.id.casper_container).addView(
            content, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    companion object {

        private fun logViewHeights(dialog: KFSFCTravelInfoDialog) {
            KFSFCLogUtil.d(" initView content" + dialog.content?.height)
            KFSFCLogUtil.d(" initView content" + dialog.mRootView.findViewById<LinearLayout>(R.id.casper_container).height)
        }
    }

}

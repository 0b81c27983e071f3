/*
 * Shows one confirmation dialog for a surcharge reply and keeps it in a shared field, so it can be
 * dismissed later from its button or from outside. The notice text is highlighted into an inflated
 * layout, and the button falls back to a default label.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.service.model.SurchargeReplyResponse
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.sdk.widget.KFreeDialog

/**
 * 加价回应Dialog
 */
object FeeResponseDialogHelper {

    private var confirmDialog: FreeDialog? = null

    @JvmStatic
    fun showConfirmDialog(context: Context?, feeResponse: SurchargeReplyResponse?) {
        val activity = context as? FragmentActivity
        // Returns silently unless the context is a FragmentActivity, because the dialog needs its
        // fragment manager.
        val fm = activity?.supportFragmentManager ?: return

        val replyNotice = feeResponse?.data?.replyNotice
        // No dialog is built for a null or blank notice.
        if (replyNotice.isNullOrBlank()) return

        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_fee_response_confirm, null)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_dialog_content)
        val btnConfirm = contentView.findViewById<TextView>(R.id.btn_confirm)

        ConstantKit.highLight(tvContent, feeResponse?.data?.replyNotice)
        btnConfirm?.setTextOrDefault(feeResponse?.data?.buttonText, ConstantKit.getString(R.string.i_know))

        // Each call replaces the stored reference, so dismissConfirmDialog only reaches the most
        // recent dialog.
        confirmDialog = KFreeDialog.createViewDialogBuilder(context, contentView, null, null, null, null)
            .apply { resetBackgroundColor() }
            .build()
        confirmDialog?.show(fm, "")



        btnConfirm.setOnClickListener {
            dismissConfirmDialog()
        }
    }


    @JvmStatic
    fun dismissConfirmDialog() {
        confirmDialog?.dismissAllowingStateLoss()
    }


}

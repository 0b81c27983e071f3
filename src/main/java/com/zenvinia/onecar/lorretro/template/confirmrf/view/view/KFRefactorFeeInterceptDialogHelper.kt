/*
 * Builds the fee-intercept confirmation dialog from a FeeInterceptPopup. It inflates the layout,
 * fills the title and subtitle through renderRichTextUiStyle, loads the header image, and wraps
 * the view in a KFreeDialog. The left button only dismisses the dialog. The right button runs
 * confirmCallBack and then dismisses.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.FeeInterceptPopup
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.widget.KFreeDialog

object KFRefactorFeeInterceptDialogHelper {

    @JvmStatic
    fun create(context: Context, dialogInfo: FeeInterceptPopup?, confirmCallBack: () -> Unit): FreeDialog? {
        val contentView = LayoutInflater.from(context).inflate(R.layout.kf_refactor_dialog_fee_intercept, null)
        val iv = contentView.findViewById<ImageView>(R.id.refactor_iv_head)
        val tvTitle = contentView.findViewById<TextView>(R.id.refactor_tv_title)
        val tvSubTitle = contentView.findViewById<TextView>(R.id.refactor_tv_sub_title)
        val tvBtnLeft = contentView.findViewById<TextView>(R.id.refactor_tv_btn_left)
        val tvBtnRight = contentView.findViewById<TextView>(R.id.refactor_tv_btn_right)

        // The title gets an explicit color argument, while the subtitle uses the helper's
        // defaults. A null dialogInfo passes null to both calls.
        renderRichTextUiStyle(dialogInfo?.matchProcessedTitle, color = "#FF00AA") {
            tvTitle.text = it
        }

        renderRichTextUiStyle(dialogInfo?.subTitle) {
            tvSubTitle.text = it
        }

        // The !! throws if the inflated layout has no refactor_iv_head view.
        ConstantKit.loadImage(context, dialogInfo?.topBgImg, iv!!)

        // The click listeners are set after this line because both of them need the dialog
        // reference in order to dismiss it.
        val dialog = KFreeDialog.create(context, contentView, null, null, null, null)

        tvBtnLeft.setOnClickListener {
            dialog.dismiss()
        }
        tvBtnRight.setOnClickListener {
            // The confirm callback runs while the dialog is still showing, before dismiss.
            confirmCallBack.invoke()
            dialog.dismiss()
        }
        return dialog
    }
}

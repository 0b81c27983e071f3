/*
 * Builds a fee-intercept confirmation dialog from a FeeInterceptPopup. It inflates the layout,
 * renders the title (with a fixed color argument) and the subtitle through renderRichTextUiStyle,
 * loads the header image, and then wraps the view with KFreeDialog.create. The left button only
 * dismisses. The right one dismisses and then runs the confirm callback. The dialog is returned
 * without being shown, and it may be null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.FeeInterceptPopup
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.renderRichTextUiStyle
import com.zenvinia.sdk.widget.KFreeDialog

object FeeInterceptDialogHelper {

    @JvmStatic
    fun create(context: Context, dialogInfo: FeeInterceptPopup?, confirmCallBack: () -> Unit): FreeDialog? {


        // No parent is given because the view is handed to the dialog rather than attached here.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_fee_intercept, null)

        val iv_head = contentView.findViewById<ImageView>(R.id.iv_head)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val tvSubTitle = contentView.findViewById<TextView>(R.id.tv_sub_title)
        val tvBtnLeft = contentView.findViewById<TextView>(R.id.tv_btn_left)
        val tvBtnRight = contentView.findViewById<TextView>(R.id.tv_btn_right)

        renderRichTextUiStyle(dialogInfo?.matchProcessedTitle, "#FF00AA"){

            tvTitle.text = it
        }
        renderRichTextUiStyle(dialogInfo?.subTitle){
            tvSubTitle.text = it
        }
        ConstantKit.loadImage(context, dialogInfo?.topBgImg, iv_head)

        val dialog = KFreeDialog.create(
            context, contentView,
            null,
            null,
            null,
            null
        )

        // The dialog may be null, so the listeners use safe calls, and the right button still runs
        // the callback even then.
        tvBtnLeft.setOnClickListener { dialog?.dismiss() }

        tvBtnRight.setOnClickListener(
            View.OnClickListener {
                // The dialog is dismissed before the callback runs, so the callback never acts
                // while it is still open.
                dialog?.dismiss()
                confirmCallBack()
            }
        )


        return dialog
    }
}

/*
 * Shows an existing view inside a bottom popup built on SimplePopupBase. initView detaches the
 * view from any current parent and adds it to mRootView. onDismiss removes it again so the same
 * view can be shown later. When an activity is present, onCreateDialog builds a transparent,
 * untitled dialog with popup animations, and taps outside never cancel it.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R

class StationBottomDialog(val mContentView: View) : SimplePopupBase() {

    override fun getLayout(): Int {
        return R.layout.dialog_bottom_view
    }

    /**
     * Android throws when adding a view that already has a parent, so the view is detached first.
     */
    override fun initView() {
        (mContentView.parent as? ViewGroup)?.removeView(mContentView)
        (mRootView as? FrameLayout)?.addView(mContentView)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        if (activity != null) {
            val dialog = Dialog(activity, theme)
            val window = dialog.window
            dialog.requestWindowFeature(STYLE_NO_TITLE)
            if (window != null) {
                window.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
                // A transparent window background leaves only the content view's own drawing
                // visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = window.attributes
                layoutParams.windowAnimations = com.didi.sdk.base.privatelib.R.style.common_popup_anim_style//在这里配置出场和入场动画
            }
            return dialog
        }
        // Without an attached activity, the base dialog is used, without the no-title,
        // transparency and animation settings.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Removing the view after dismissal frees it to be added to another parent.
        super.onDismiss(dialog)
        (mRootView as? FrameLayout)?.removeView(mContentView)
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart because the dialog exists by then.
        dialog?.setCanceledOnTouchOutside(false)
    }
}

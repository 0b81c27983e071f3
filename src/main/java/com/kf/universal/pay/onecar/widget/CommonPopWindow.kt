/*
 * Base for a popup anchored to a view. The constructor inflates the content view once from a fixed
 * layout. Show wraps that view in a wrap-content PopupWindow placed below the anchor, using
 * offsets supplied by subclasses. Calling show while the window is already showing returns the
 * existing window instead of creating a second one. Subclasses can read popupWindow and
 * dismissListener but cannot assign them.
 */
package com.kf.universal.pay.onecar.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.zenvinia.rider.R

/**
 * 通用 Anchor 浮层
 */
abstract class CommonPopWindow {

    @SuppressLint("InflateParams")
    val contentView: View
    protected var popupWindow: PopupWindow? = null
        private set
    protected var dismissListener : (() -> Unit)? = null
        private set
    private val context: Context

    constructor(context: Context) {
        this.context = context
        // The null root means the layout's root params are ignored; the popup's size comes from
        // the WRAP_CONTENT values in show.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.month_pay_protocol_tips, null)
    }

    fun show(anchorView: View): PopupWindow {
        if (popupWindow?.isShowing == true) {
            return popupWindow!!
        }
        popupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // A no-argument ColorDrawable gives the window a transparent background.
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = false
            isTouchable = true
            // Being non-focusable, the popup takes no key input, which stays with the window
            // underneath.
            isFocusable = false
            // Offsets are asked of the subclass at each show, so they may depend on the anchor's
            // current state.
            showAsDropDown(anchorView, getXOffset(anchorView), getYOffset(anchorView))
        }
        return popupWindow!!
    }

    /**
     * A no-op when show was never called.
     */
    fun dismiss() {
        popupWindow?.dismiss()
    }

    abstract fun getXOffset(anchorView: View): Int

    abstract fun getYOffset(anchorView: View): Int

}

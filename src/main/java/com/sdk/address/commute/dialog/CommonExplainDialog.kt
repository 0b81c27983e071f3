/*
 * Shows a cancelable explanation dialog with a title, a summary and a confirm button that closes
 * it. Builder creates the fragment and stores string resource ids on it. onCreateView later writes
 * those ids into the inflated views, and onActivityCreated then styles the window with a rounded
 * background, dimming and a reduced width. Every dismissal goes through dismissAllowingStateLoss,
 * and any exception it throws is ignored.
 */
package com.sdk.address.commute.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.didi.sdk.util.SystemUtil
import com.sdk.address.R
import com.sdk.address.util.UiUtils

class CommonExplainDialog private constructor() : DialogFragment() {
    /**
     * Zero means unset, so the layout's own title text is left in place; the same rule applies to
     * the summary.
     */
    @StringRes
    private var titleResId = 0

    @StringRes
    private var summaryResId = 0

    /**
     * The confirm button also closes the dialog through this method, so state loss is allowed
     * there too and any thrown exception is swallowed.
     */
    override fun dismiss() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    class Builder {
        val dialog = CommonExplainDialog()

        fun setTitle(@StringRes resId: Int): Builder {
            dialog.titleResId = resId
            return this
        }

        fun setSummary(@StringRes resId: Int): Builder {
            dialog.summaryResId = resId
            return this
        }

        fun create(): CommonExplainDialog {
            return dialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.run {
            setBackgroundDrawableResource(R.drawable.poi_one_address_card_round_corners_white)
            val lp = attributes
            lp.dimAmount = 0.4f
            // The width is the screen width minus dip2px of 90, which leaves that margin split
            // across the sides of the window.
            lp.width = SystemUtil.getScreenWidth() - UiUtils.dip2px(context, 90f)
            // Assigning the attributes back is what makes the window apply the changed parameters.
            attributes = lp
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        // The title and summary are only set after inflation; a zero id leaves that view
        // untouched.
        val rootView = inflater.inflate(R.layout.dialog_common_explain, container)
        if (titleResId != 0) {
            val tvDialogTitle = rootView.findViewById<TextView>(R.id.explain_dialog_title_view)
            tvDialogTitle.setText(titleResId)
        }
        if (summaryResId != 0) {
            val tvDialogSummary =
                rootView.findViewById<TextView>(R.id.explain_dialog_summary_view)
            tvDialogSummary.setText(summaryResId)
        }
        rootView.findViewById<View>(R.id.explain_dialog_confirm_view).setOnClickListener {
            dismiss()
        }
        return rootView
    }
}

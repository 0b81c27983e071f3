/*
 * Presents a bottom sheet with two configurable text items and a cancel button, and reports taps
 * on the items to a caller-supplied listener. Builder sets the listener and the two string
 * resource ids on the fragment before it is shown. onCreateView binds only the items whose id is
 * non-zero. onActivityCreated then anchors the window to the bottom at full width, with the
 * BottomDialogWindowAnim animations and dimming.
 */
package com.sdk.address.commute.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.sdk.address.R

class ReviseHomeCompanyDialog private constructor() : DialogFragment() {
    @StringRes
    var firstItemResId = 0

    @StringRes
    var secondItemResId = 0
    /**
     * This listener is nullable; without it, item taps do nothing and the dialog stays open.
     */
    private var clickListener: IClickReviseHCListener? = null

    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * Both item callbacks receive this fragment so the handler can dismiss it, because a tap on an
     * item never closes the dialog by itself.
     */
    interface IClickReviseHCListener {
        fun onClickFirstItem(dialog: DialogFragment)

        fun onClickSecondItem(dialog: DialogFragment)
    }

    class Builder {
        val dialog = ReviseHomeCompanyDialog()

        fun setOnClickListener(clickListener: IClickReviseHCListener): Builder {
            dialog.clickListener = clickListener
            return this
        }

        fun setFirstItemContent(@StringRes resId: Int): Builder {
            dialog.firstItemResId = resId
            return this
        }

        fun setSecondItemContent(@StringRes resId: Int): Builder {
            dialog.secondItemResId = resId
            return this
        }

        /**
         * Returns the same instance on every call, typed as DialogFragment.
         */
        fun create(): DialogFragment {
            return dialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.run {
            window?.run {
                setWindowAnimations(R.style.BottomDialogWindowAnim)
                setBackgroundDrawableResource(R.drawable.poi_one_address_add_common_address_bg)
                val lp = attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.dimAmount = 0.4f
                lp.gravity = Gravity.BOTTOM
                attributes = lp
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // The window feature is requested here, before the view becomes the dialog's content,
        // because requestWindowFeature must come before content is set.
        dialog?.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        val rootView = inflater.inflate(R.layout.dialog_revise_home_company, container)
        // A zero id skips both the text and the click listener, so that item keeps the layout's
        // text and does nothing when tapped.
        if (firstItemResId != 0) {
            val tvView = rootView.findViewById<TextView>(R.id.revise_hc_first_item_view)
            tvView.run {
                setText(firstItemResId)
                setOnClickListener {
                    clickListener?.onClickFirstItem(this@ReviseHomeCompanyDialog)
                }
            }
        }
        if (secondItemResId != 0) {
            val tvView = rootView.findViewById<TextView>(R.id.revise_hc_second_item_view)
            tvView.run {
                setText(secondItemResId)
                setOnClickListener {
                    clickListener?.onClickSecondItem(this@ReviseHomeCompanyDialog)
                }
            }
        }
        // Cancel is the only view in this dialog that closes it directly, and it does so without
        // calling the listener.
        rootView.findViewById<View>(R.id.revise_hc_cancel_view).run {
            setOnClickListener { dismiss() }
        }
        return rootView
    }
}

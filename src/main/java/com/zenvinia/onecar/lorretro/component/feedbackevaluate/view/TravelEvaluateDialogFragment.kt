/*
 * Popup that temporarily hosts a view that is already in use elsewhere. show stores the view and a
 * dismiss listener. setupViews then moves the view out of its current parent into the popup's
 * container. On dismiss, onDismiss removes the view and notifies the listener. The view is not put
 * back into its former parent.
 */
package com.zenvinia.onecar.lorretro.component.feedbackevaluate.view

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.rider.R

class TravelEvaluateDialogFragment : SimplePopupBase() {
    private var compView: View? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * onDismiss uses this, so it assumes setupViews has already run.
     */
    private lateinit var compContainer: FrameLayout

    override fun setupViews() {
        mRootView.findViewById<ImageView>(R.id.iv_evaluate_close).setOnClickListener {
            dismiss()
        }
        compContainer = mRootView.findViewById(R.id.evaluate_comp_container)
        compView?.let {
            // 先从原父布局中移除，再放入弹窗容器
            (it.parent as? ViewGroup)?.removeView(it)
            compContainer.addView(
                it,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Touches outside the dialog do not dismiss it; the close icon calls dismiss.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        compContainer.removeView(compView)
        dismissListener?.onDismiss(dialog)
    }

    fun show(
        fm: FragmentManager,
        compView: View,
        dismissListener: DialogInterface.OnDismissListener?
    ) {
        // This must be set before show, because setupViews reads it.
        this.compView = compView
        this.dismissListener = dismissListener
        show(fm, "TravelEvaluateDialog")
    }

    override fun getLayoutId() = R.layout.dialog_travel_evaluate_lorretro
}

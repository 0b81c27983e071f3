/*
 * Shows a non-cancelable popup offering a discount that is about to expire, filled from an
 * EstimateRetain given through setRetain, and reports the user's choice through a Boolean
 * callback. setRetain must run before the view is created, because bindData reads the lateinit
 * data during onCreateView. The confirm button passes true and the cancel button passes false,
 * while the close button and the countdown's end dismiss without calling back. onStart then
 * stretches the window to full screen over a dimmed, transparent backdrop.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimateRetain

class EstimateRetainDialog : BaseDialogFragment() {
    /**
     * Set only by setRetain; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mRetainData: EstimateRetain
    private var callback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(STYLE_NO_TITLE, R.style.estimate_popup_dialog_style)
        // Back presses and outside touches don't close the dialog, so only the three buttons and
        // the countdown's end do.
        this.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.kf_dialog_estimate_retain, container)

        // Dismisses without invoking the callback, so the caller gets no answer when the user
        // closes.
        rootView.findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener {
            dismiss()
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_close_ck")
        }

        rootView.findViewById<Button>(R.id.retain_btn_cancel).setOnClickListener {
            dismiss()
            callback?.invoke(false)
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_next_ck")
        }

        rootView.findViewById<Button>(R.id.retain_btn_confirm).setOnClickListener {
            dismiss()
            callback?.invoke(true)
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_calling_ck")
        }

        bindData(rootView)
        return rootView
    }

    private fun bindData(rootView: View) {
        rootView.findViewById<TextView>(R.id.retain_title).apply {
            this.text = mRetainData.title
        }

        // expire is given in seconds
        rootView.findViewById<CountdownView>(R.id.retain_countdown).let {
            // Remaining time is expire minus the current epoch second, e.g. expire 1700 with the
            // clock at 1640 gives 60; a null expire throws here.
            it.startCountdown(mRetainData.expire!! - System.currentTimeMillis() / 1000, 2) {
                this.dismiss()
            }
        }

        rootView.findViewById<TextView>(R.id.retain_discount_title).apply {
            this.text = mRetainData.cardTitle
        }

        rootView.findViewById<TextView>(R.id.retain_discount_amount).apply {
            this.text = HighlightUtil.applyStyleSpans(mRetainData.amount, 60, 0, ConstantKit.getBarlowFont())
        }

        rootView.findViewById<TextView>(R.id.retain_discount_unit).apply {
            this.text = mRetainData.unit
        }

        rootView.findViewById<Button>(R.id.retain_btn_confirm).apply {
            this.text = mRetainData.confirmText
        }

        rootView.findViewById<Button>(R.id.retain_btn_cancel).apply {
            this.text = mRetainData.cancelText
        }
    }

    fun setRetain(retain: EstimateRetain, callback: (retain: Boolean) -> Unit) {
        this.mRetainData = retain
        this.callback = callback
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the window exists; writing the attributes back applies the
        // 0.4 dim together with FLAG_DIM_BEHIND, and the transparent background lets the layout
        // draw its own shape edge to edge.
        dialog?.window?.also {
            val params: WindowManager.LayoutParams? = it.attributes
            params?.dimAmount = 0.4f
            params?.apply { flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND }
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}

/*
 * A full-screen reward dialog fragment that fills its title, amount and tip from rewardData and
 * passes taps to callbacks set by its caller. bindView reads rewardData only once, when the view
 * is created, so rewardData must be set before the dialog is shown. The click handlers read
 * rewardData and the callbacks at tap time. A blank or null field leaves the layout's default text
 * in place.
 */
package com.didi.payment.sign.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.didi.payment.sign.server.bean.SignSucDialogResponse
import com.didi.payment.sign.utils.HighlightUtil
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.rider.R

class SignSucRewardDialog : BaseDialogFragment() {

    var rewardData: SignSucDialogResponse.SignSucDialogData? = null
    var linkCallback: ((String) -> Unit)? = null
    var closeCallback: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.sign_suc_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sign_dialog_reward, container)
        bindView(view)
        return view
    }

    private fun bindView(root: View) {
        // With no context, the method returns before any text is set or any click handler is
        // attached.
        context ?: return

        val titleText = root.findViewById<TextView>(R.id.reward_dialog_title)
        val amountText = root.findViewById<TextView>(R.id.reward_dialog_amount)
        val tipsText = root.findViewById<TextView>(R.id.reward_dialog_tip)

        rewardData?.let {

            if (!it.title.isNullOrBlank()) {
                titleText.text = it.title
            }

            if (!it.tip.isNullOrBlank()) {
                tipsText.text = it.tip
            }

            if (!it.amount.isNullOrBlank()) {
                amountText.text = HighlightUtil.highlightWithTextSize(it.amount, 60, 0, false)
            }

        }

        // The close button fires closeCallback and then dismisses the dialog.
        root.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            closeCallback?.invoke()
            dismiss()
        }

        // A tap on the background does nothing while link is null, and the dialog stays open.
        root.findViewById<ImageView>(R.id.bg_reward_dialog).setOnClickListener {
            rewardData?.link?.let {
                linkCallback?.invoke(it)
                dismiss()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { dialogW ->
            val attributes = dialogW.attributes
            // Dim is set to zero while FLAG_DIM_BEHIND stays on, so the system adds no dimming.
            // The shading comes from the window background colour, which match-parent layout
            // spreads across the whole screen.
            attributes.dimAmount = 0f
            attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dialogW.attributes = attributes
            dialogW.setBackgroundDrawable(ColorDrawable(Color.parseColor("#B3020B1A")))
            dialogW.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Touches outside the content do not dismiss the dialog; only the close button or a link
        // tap closes it.
        dialog?.setCanceledOnTouchOutside(false)
    }


}

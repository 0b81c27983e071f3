/*
 * Dialog fragment that cannot be cancelled and shows a sign-intercept message with an optional
 * title and body and one button that dismisses it. The data must be passed to
 * setSignInterceptDialogData before the view is created, because onCreateView reads it only once;
 * later calls do not change text already shown.
 */
package com.didi.payment.sign.view.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.didi.payment.sign.R
import com.didi.payment.sign.server.bean.SignWithholdCheckResponse.SignInterceptDialogData
import com.didi.sdk.view.BaseDialogFragment
import com.kwad.components.ad.splashscreen.monitor.d

class SignWithholdCheckDialog : BaseDialogFragment() {
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var confirmButton: Button? = null
    private var signData: SignInterceptDialogData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close it, so the button is the only way out.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.apply {
            d.n(this, 0)
        }
        val view = inflater.inflate(R.layout.sign_with_hold_check_dialog, container)
        titleView =
            view.findViewById(R.id.sign_with_hold_check_title)
        messageView =
            view.findViewById(R.id.sign_with_hold_check_message)
        confirmButton =
            view.findViewById(R.id.sign_with_hold_check_btn)

        // Title and message keep the layout's own visibility when their text is null or empty and
        // are made visible only when the data has text.
        if (!TextUtils.isEmpty(signData?.title)) {
            titleView?.text = signData?.title
            titleView?.visibility = View.VISIBLE
        }

        if (!TextUtils.isEmpty(signData?.content)) {
            messageView?.text = signData?.content
            messageView?.visibility = View.VISIBLE
        }
        // Falls back to the built-in label when btnTitle is null or empty.
        confirmButton?.text = if (!TextUtils.isEmpty(signData?.btnTitle)) signData?.btnTitle else "我知道了"
        // Allowing state loss keeps the dismiss from throwing if the click comes after the host
        // has saved its state.
        confirmButton?.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    fun setSignInterceptDialogData(signData: SignInterceptDialogData) {
        this.signData = signData
    }
}

/*
 * Provides a loading dialog built on the context from the context provider service, with an
 * optional text label. It keeps its own shown flag next to the platform's showing state: show sets
 * the flag and registers the dialog as its own cancel listener, while dismiss and onCancel clear
 * it.
 */
package com.didi.sdk.tools.widgets.loading

import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zenvinia.rider.R

open class KfLoadingDialog protected constructor() :
    Dialog(com.didi.sdk.business.api.ContextProviderService.getInstance().context), DialogInterface.OnCancelListener {

    /**
     * Set only after super.show returns without throwing; isActive combines it with isShowing.
     */
    private var shown = false

    companion object

    fun setLoadingText(loadingText: String?) {
        // Returns without change when the dialog's views contain no loading_text view.
        val loadingTextView = findViewById<TextView>(R.id.loading_text) ?: return
        // Null or empty text hides the label instead of leaving a blank line.
        if (TextUtils.isEmpty(loadingText)) {
            loadingTextView.visibility = View.GONE
        } else {
            loadingTextView.visibility = View.VISIBLE
            loadingTextView.text = loadingText
        }
    }

    override fun show() {
        try {
            super.show()
            shown = true
            // The listener is registered only after a show that did not throw, so a cancel resets
            // the flag through onCancel.
            setOnCancelListener(this)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
        // The flag and listener are reset even when super.dismiss throws.
        shown = false
        setOnCancelListener(null)
    }

    fun isActive(): Boolean {
        return shown || this.isShowing
    }

    override fun onCancel(dialog: DialogInterface) {
        shown = false
    }
}

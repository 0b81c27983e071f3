/*
 * Adapts a KfLoadingDialog to the DialogServiceProvider.LoadingDialog contract. The showing state
 * is read through the dialog's isActive. show calls dismissDialog, which, when a dialog is set,
 * applies any non-empty text and displays it through SystemUtils. dismiss closes the dialog and
 * then posts any pending dismiss task to the main thread once.
 */
package com.didi.sdk.tools.widgets.loading

import android.app.Dialog
import android.text.TextUtils
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.tools.utils.Schedulers

open class KfLoadingDialogWrapper : DialogServiceProvider.LoadingDialog {

    companion object

    @JvmField
    protected var dialog: KfLoadingDialog? = null
    private var dismissTask: Runnable? = null

    private val isDialogShowing: Boolean
        get() {
            val dlg = dialog
            return dlg != null && dlg.isActive()
        }

    override fun isShowing(): Boolean {
        return isDialogShowing
    }

    override fun show(): Dialog? {
        // Null text leaves the dialog's current label unchanged.
        dismissDialog(null, 0L)
        return dialog
    }

    private fun dismissDialog(loadingText: String?, delayMills: Long) {
        val dialog = this.dialog
        if (dialog != null) {
            try {
                // Empty or null text keeps the earlier label instead of hiding it, which differs
                // from calling setLoadingText directly.
                if (!TextUtils.isEmpty(loadingText)) {
                    dialog.setLoadingText(loadingText)
                }
                SystemUtils.showDialog(dialog)
            } catch (e: Exception) {
            }
            return
        }
    }

    private fun ensureDismissTask() {
        if (dismissTask == null) {
            dismissTask = Runnable { dismiss() }
        }
    }

    override fun dismiss() {
        dialog?.let {
            try {
                it.dismiss()
            } catch (e: Exception) {
            }
        }

        dismissTask?.let {
            Schedulers.postToMainThread(it::run)
            // Clearing the task right after posting means the posted dismiss finds it null and
            // does not post again.
            dismissTask = null
        }
    }
}

/*
 * Shows one shared progress dialog fragment at a time. showDialog creates the fragment once and
 * reuses it while it is held. dismissProgressDialogFragmentSafely dismisses it and drops the
 * reference, so the next show builds a new one.
 */
package com.lorretro.pubmodule.utils

import androidx.fragment.app.FragmentActivity
import com.didi.sdk.view.dialog.ProgressDialogFragment

object KFPubProgressDialog {
    private var progressDialogFragment: ProgressDialogFragment? = null

    fun showDialog(context: FragmentActivity?, msg: String?, cancel: Boolean) {
        if(context != null) {
            if (progressDialogFragment == null) {
                progressDialogFragment = ProgressDialogFragment()
            }
            // The isAdded check keeps the same fragment from being shown again while it is already
            // attached.
            val added = progressDialogFragment?.isAdded
            if (added == null || !added) {
                try {
                    progressDialogFragment?.setMessage(msg ?: "", cancel)
                    // Exceptions from setMessage or show are swallowed, so the dialog may not
                    // appear.
                    progressDialogFragment?.show(context.supportFragmentManager, null)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun dismissProgressDialogFragmentSafely() {
        try {
            // If dismiss throws, the reset below is skipped and the reference is kept.
            progressDialogFragment?.dismiss()
            progressDialogFragment = null
        } catch (e: Exception) {
        }
    }
}

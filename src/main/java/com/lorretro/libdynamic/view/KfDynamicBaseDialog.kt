package com.lorretro.libdynamic.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.didi.sdk.view.SimplePopupBase

/**
 * Stands in for the missing base of the dynamic-card dialogs (full screen and bottom): a popup
 * that reports its dismissal to one listener and the back key to one callback.
 */
abstract class KfDynamicBaseDialog : SimplePopupBase() {

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var keyCodeBackListener: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback runs once per press (on key up); the key is left to the dialog as well.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                keyCodeBackListener?.invoke()
            }
            false
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setKeyCodeBackListener(listener: (() -> Unit)?) {
        keyCodeBackListener = listener
    }
}

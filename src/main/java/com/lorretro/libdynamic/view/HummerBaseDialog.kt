/*
 * Adds back-key and dismiss hooks to the popup base. A key listener, installed once the view
 * exists, fires the stored back callback when the back key is released. Dismissal forwards to the
 * stored listener and then clears both hooks, so each registration serves one dismissal.
 */
package com.lorretro.libdynamic.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.didi.sdk.view.SimplePopupBase

abstract class HummerBaseDialog : SimplePopupBase() {

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var backPressedCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                backPressedCallback?.invoke()
            }
            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // runs after the callback.
            return@setOnKeyListener false
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
        // Clearing after forwarding drops the caller's references, so a reused instance needs both
        // hooks set again.
        dismissListener = null
        backPressedCallback = null
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    fun setBackPressedCallback(callback: (() -> Unit)?) {
        backPressedCallback = callback
    }
}

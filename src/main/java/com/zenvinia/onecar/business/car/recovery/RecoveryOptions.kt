package com.zenvinia.onecar.business.car.recovery

import android.os.Bundle
import com.zenvinia.onecar.business.car.ui.dialog.RecoveryDialog

/**
 * Only enabled is fixed at construction; the other state starts false or null and is set later.
 */
class RecoveryOptions @JvmOverloads constructor(private var enabled: Boolean = false) {

    /**
     * No member sets these back to false, so once marked they stay marked.
     */
    private var skipped: Boolean = false
    private var recovered: Boolean = false
    private var dialogEventEnd: RecoveryDialog.DialogEventEnd? = null
    private var extras:Bundle? = null

    /** Whether a progress dialog shows while the order is fetched. */
    var showLoading: Boolean = true

    /** How many times a failed order fetch is tried again. */
    var retryCount: Int = 0

    /** Whether the order page is added over the current page (BUNDLE_KEY_TRASACTION_ADD). */
    var addModel: Boolean = true

    /** Opened from the order history; read back as [isSkipped] (param_from_history). */
    var isFromHistory: Boolean
        get() = skipped
        set(value) { skipped = value }

    /** A recovery of an unfinished order; read back as [isEnabled]. */
    var isRecovery: Boolean
        get() = enabled
        set(value) { enabled = value }

    /** Opened after sending an order was blocked. */
    var isSendOrderBlock: Boolean = false

    /** Text of the progress dialog; the default text is used when empty. */
    var loadingContent: String? = null

    /** Toast shown when the order cannot be loaded; the default text is used when empty. */
    var toastErrorMsg: String? = null

    fun isEnabled(): Boolean = enabled
    /**
     * 标记已经恢复过。
     */
    fun markRecovered(value: Boolean) {
        recovered = true
    }

    fun isRecovered(): Boolean = recovered

    fun setDialogEventEnd(value: RecoveryDialog.DialogEventEnd?) {
        dialogEventEnd = value
    }

    fun getDialogEventEnd() = dialogEventEnd

    fun setExtras(value: Bundle?) {
        extras = value
    }

    fun getExtras() = extras

    fun markSkipped(value: Boolean) {
        skipped = true
    }

    fun isSkipped(): Boolean = skipped

}

/*
 * Retry modes from casper_retry_type; default shows no retry panel.
 */
package com.didi.casper.core.dialog

internal enum class CACasperDialogRetryType(val value: Int) {
    default(0),
    half(1),
    full_center(2)
}

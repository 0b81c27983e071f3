/*
 * Declares a one-method callback interface whose implementers receive onGoSug.
 */
package com.sdk.address.address.confirm.departure

interface OnLiveViewDialogListener {
    fun onGoSug()
}

/*
 * Closes the wrapped ReasonDialog whenever this action is invoked.
 */
package com.sdk.address.report

internal class DismissReasonDialogAction(private val dialog: ReasonDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}

/*
 * Stands in for the missing confirm-button listener of the protection screen
 * (com.zenvinia.sdk.app.launch.AgreementClickListener): the user agrees to the repair, the
 * protection SDK is told (Protection.notifyUserConfirmed) and the dialog closes.
 */
package com.zenvinia.sdk.app.launch

import android.content.DialogInterface
import com.didi.soda.protection.Protection

class AgreementClickListener(private val code: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        Protection.notifyUserConfirmed()
        dialog?.dismiss()
    }
}

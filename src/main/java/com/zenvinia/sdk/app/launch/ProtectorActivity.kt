/*
 * Shows a loading hint under a protection dialog that cannot be cancelled. Its confirm button is
 * handled by AgreementClickListener with defaultCode. Its cancel button notifies Protection,
 * dismisses the dialog and closes this activity.
 */
package com.zenvinia.sdk.app.launch

import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenvinia.passenger.sdk.R
import com.didi.soda.protection.Protection

class ProtectorActivity : FragmentActivity() {
    companion object {
        const val defaultCode: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protector)
        val protectorHint = findViewById<TextView>(R.id.loadingHint)
        protectorHint.setText(R.string.protector_dialog_loading)
        // Because setCancelable(false) is set below, back presses and outside taps cannot dismiss
        // the dialog, so one of the two buttons must be pressed.
        AlertDialog.Builder(this)
            .setTitle(R.string.protector_dialog_title)
            .setMessage(R.string.protector_dialog_msg)
            .setPositiveButton(R.string.confirm, AgreementClickListener(defaultCode))
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                Protection.notifyUserCanceled()
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .show()
    }
}

/*
 * Shows the launch privacy dialog only while the user state is still Undetermined. Each button's
 * result is passed on to visitor mode, the privacy component and the launch agreement record.
 */
package com.zenvinia.sdk.app.launch

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.app.privacy.KFOkPrivacy
import com.zenvinia.sdk.app.launch.legal.LegalCheckUtil
import com.zenvinia.sdk.app.launch.manager.PrivacyHandler
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.app.launch.manager.UserStateService.UserState

object KFOkPrivacyDialog {
    /**
     * Holds the last launch choice: 0 before any choice, 1 after rejecting, 2 after agreeing. The
     * value is passed to LegalCheckUtil.
     */
    var legalState: Int = 0

    fun showPolicyDialog(context: Context) {
        // Any decided state means the user has already chosen, so no dialog is shown. A context
        // that is not a FragmentActivity also shows nothing.
        if (UserStateService.state.value != UserState.Undetermined.value) {
            return
        }
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            PrivacyHandler.showPrivacyPolicyDialog(
                context,
                false,
                {
                    // The first lambda is the reject callback, so the user continues as a visitor
                    // and legalState becomes 1.
                    PrivacyHandler.onEnterVisitorHome(context)
                    legalState = 1
                    KFOkPrivacy.getInstance().onSigned(false)
                    LegalCheckUtil.recordAgreementOnLaunch(legalState)
                },
                {
                    legalState = 2
                    KFOkPrivacy.getInstance().onSigned(true)
                    LegalCheckUtil.recordAgreementOnLaunch(legalState)
                }
            ).show(it, "PrivacyPolicyDialog")
        }
    }
}

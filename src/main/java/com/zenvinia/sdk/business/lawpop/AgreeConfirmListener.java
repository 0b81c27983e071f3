/*
 * Click handler for agreeing to the legal notice: it marks the dialog as closed, dismisses it,
 * records the agreement in the user center and then reports it to the legal-notice server.
 */
package com.zenvinia.sdk.business.lawpop;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.usercenter.api.UserCenterFacade;

import java.util.HashMap;
import java.util.Map;

final class AgreeConfirmListener implements View.OnClickListener {

    /**
     * Both fields are package-private and must be assigned before a click, since onClick
     * dereferences them without checks.
     */
    FreeDialog dialog;
    FragmentActivity activity;

    @Override
    public final void onClick(View v) {
        // Clearing the shared flag first lets a later checkLegalNotice call proceed again.
        LawPopDialogManager.dialogShowing = false;
        dialog.dismiss();

        // These arguments send pop_law=1 with the login token; the call passes no callback, so its
        // result is ignored.
        Map<String,String> args = new HashMap<>();
        args.put("option", "pop_law");
        args.put("val", "1");
        args.put("token", LoginFacade.getToken());
        UserCenterFacade.getInstance().updateUserInfo(activity.getApplicationContext(), args, null);
        LawPopDialogManager.submitAgreement(activity);
    }
}

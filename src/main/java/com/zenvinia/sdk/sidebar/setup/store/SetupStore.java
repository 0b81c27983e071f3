/*
 * Handles sign-out from the settings sidebar through a shared instance obtained from
 * SingletonHolder. showExitDialog either sends a signed-out user straight to login or asks a
 * signed-in user to confirm first. Confirming, like realLoginOut, runs logout. Both paths end the
 * same way: clear all notifications, pop the back stack, then start the login flow.
 */
package com.zenvinia.sdk.sidebar.setup.store;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.view.dialog.FreeDialog;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.login.LoginHelper;
import com.zenvinia.sdk.sidebar.compatible.SideBarAdapterStore;
import com.zenvinia.sdk.widget.KFreeDialog;

public class SetupStore extends SideBarAdapterStore {

    public static SetupStore getInstance() {
        return SingletonHolder.getInstance(SetupStore.class);
    }

    public final void showExitDialog(final BusinessContext businessContext) {
        // A user who is not logged in skips the dialog and LoginFacade.logout but still gets the
        // same clean-up that logout does.
        if (!LoginFacade.isLoggedIn()) {
            NotificationManager notificationManager = (NotificationManager) SystemUtils.getSystemService(businessContext.getContext(), "notification");
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            businessContext.getNavigation().popBackStack();
            LoginHelper.startLogin(businessContext.getContext());
        } else if (businessContext.getContext() instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) businessContext.getContext()).getSupportFragmentManager();
            Context context = businessContext.getContext();
            FreeDialog createDialogWithSecondary = KFreeDialog.createDialogWithSecondary(businessContext.getContext(), KFreeDialog.createInfoIcon(), null, context.getString(R.string.exit_tips), context.getString(R.string.cancel),
                    (freeDialog, view) -> SetupStore.dismissDialog(freeDialog, view),
                    context.getString(R.string.exit_confirm),
                    (freeDialog, view) -> SetupStore.this.onExitConfirmed(businessContext, freeDialog, view));
            // An exception from show is printed and swallowed, which leaves the user on the page
            // with no dialog.
            try {
                createDialogWithSecondary.show(supportFragmentManager, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void dismissDialog(FreeDialog freeDialog, View view) {
        freeDialog.dismiss();
    }

    /**
     * The dialog is dismissed before logout pops the back stack and starts login.
     */
    private void onExitConfirmed(BusinessContext businessContext, FreeDialog freeDialog, View view) {
        freeDialog.dismiss();
        logout(businessContext);
    }

    /** Logs out at once, without the confirm dialog (e.g. after the phone number was changed). */
    public final void realLoginOut(BusinessContext businessContext) {
        logout(businessContext);
    }

    public final void logout(BusinessContext businessContext) {
        // The session ends before any clean-up. A null notification service skips only the cancel
        // step.
        LoginFacade.logout();
        NotificationManager notificationManager = (NotificationManager) SystemUtils.getSystemService(businessContext.getContext(), "notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        businessContext.getNavigation().popBackStack();
        LoginHelper.startLogin(businessContext.getContext());
    }
}

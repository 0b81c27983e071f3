/*
 * Shows a non-cancelable permission dialog whose texts come from IntentPermissionManager. Its
 * positive button opens this app's system settings page, and its negative button notifies the
 * caller's listener. showPermissionDialog gathers the texts and passes them to showDialog, which
 * builds and shows the dialog.
 */
package com.didi.commoninterfacelib.permission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 工具类
 */
public class IntentUtil {
    /**
     * Holds the builder only while a dialog is being built and shown; it is reset to null right
     * after show, so each call builds with its own message, buttons, listener and activity.
     */
    private static AlertDialog.Builder dialogBuilder = null;

    private static AlertDialog showDialog(final FragmentActivity activity, String message, String positiveButton,
                                          String negativeText, final View.OnClickListener listener) {
        if (dialogBuilder == null) {
            // Before Lollipop the builder uses the activity's default dialog theme; from Lollipop
            // on it uses the platform's light Material alert theme.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                dialogBuilder = new AlertDialog.Builder(activity);
            } else {
                dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            dialogBuilder.setMessage(message);
            // Opens the settings page; the caller's listener is not called for this button.
            dialogBuilder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    openAppSettings(activity);
                    dialogBuilder = null;
                }
            });

            dialogBuilder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialogBuilder = null;
                    if (listener != null) {
                        // The listener gets null as its View argument, so it must not depend on
                        // one.
                        listener.onClick(null);
                    }
                }
            });
            // Not cancelable, so the dialog closes only through a button.
            dialogBuilder.setCancelable(false);
        }

        AlertDialog dialog = dialogBuilder.show();
        dialogBuilder = null;
        return dialog;
    }

    /**
     * 显示对话框带Activity
     */
    public static AlertDialog showPermissionDialog(FragmentActivity activity, String permission, View
            .OnClickListener listener) {
        // With no PermissionDialogInterface installed, the message and both button labels are
        // empty strings.
        return showDialog(activity,
                IntentPermissionManager.getInstance().getPermissionMessage(permission),
                IntentPermissionManager.getInstance().getPositiveButtonText(),
                IntentPermissionManager.getInstance().getNegativeButtonText(),
                listener);
    }

    public static void openAppSettings(FragmentActivity activity) {
        // The package: URI names this app, so the details page opens for it directly.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity
                .getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        // The result comes back to the activity's onActivityResult with request code 201.
        activity.startActivityForResult(intent, 201);
    }
}

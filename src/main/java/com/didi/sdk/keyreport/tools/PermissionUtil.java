/*
 * Shows a non-cancelable permission dialog with a settings button and a cancel button. Its builder
 * is kept in a static field that either button's listener clears.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class PermissionUtil {
    public static AlertDialog.Builder dialogBuilder;

    public static AlertDialog showPermissionDialog(Activity activity, String[] permissions, View.OnClickListener listener) {
        // While dialogBuilder is non-null it is reused as is. A second call before any button
        // press ignores the new activity, permissions and listener and shows the old content
        // again.
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);

            String message = "";
            if (permissions != null && permissions.length != 0) {
                StringBuilder builder = new StringBuilder();

                for (int index = 0; index < permissions.length; ++index) {
                    String permission;
                    // Entries are joined by a blank line: {"A","B"} gives "A\n\nB". Null or empty
                    // permissions give an empty message.
                    if (index != permissions.length - 1) {
                        permission = permissions[index];
                        builder.append(permission).append("\n\n");
                    } else {
                        permission = permissions[index];
                        builder.append(permission);
                    }
                }

                message = builder.toString();
            }

            dialogBuilder.setMessage(message);

            dialogBuilder.setPositiveButton("设置", new OpenSettingsClickListener(activity));
            dialogBuilder.setNegativeButton("取消", new CancelClickListener(listener));
            // The user cannot dismiss the dialog with Back or an outside tap, only with a button,
            // and either button clears dialogBuilder.
            dialogBuilder.setCancelable(false);
        }

        return dialogBuilder.show();
    }
}

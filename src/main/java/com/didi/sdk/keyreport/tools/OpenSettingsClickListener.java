/*
 * Positive-button handler for the permission dialog. It opens this app's details page in system
 * settings for a result, then clears PermissionUtil.dialogBuilder so the next request builds a new
 * dialog.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.didichuxing.security.safecollector.WsgSecInfo;

class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OpenSettingsClickListener(Activity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + WsgSecInfo.packageName(this.activity)));
        localIntent.addCategory("android.intent.category.DEFAULT");
        // The activity receives the outcome in onActivityResult with request code 201.
        this.activity.startActivityForResult(localIntent, 201);
        PermissionUtil.dialogBuilder = null;
    }
}

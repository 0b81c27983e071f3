/*
 * Requests the permission set in OneGlobalFaceConst.PERMISSIONS_FACE from a standalone activity
 * and reports the outcome through a static callback. start stores the callback before launching,
 * so each instance reports to whichever callback the latest start call set. attachBaseContext
 * applies the SDK's configured locale, or the device locale when no SDK parameters exist, before
 * onCreate issues the request with code 1. onRequestPermissionsResult either reports and finishes
 * at once, or shows a non-cancelable dialog whose two buttons both report false and finish, the
 * settings button also opening the app's system details page.
 */
package com.didi.safety.onesdk.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.OneGlobalFaceConst;
import com.didi.safety.onesdk.util.SwitchLangUtil;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;

import java.util.HashMap;
import java.util.Locale;

public class GlobalPermissionActivity extends FragmentActivity {

    /**
     * Static, so it is shared by every instance and outlives each launch; it is never cleared here
     * and each start call overwrites it.
     */
    public static GlobalPermissionCallback permissionCallback;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, launch
     * this activity.
     */
    public static void start(Context context, GlobalPermissionCallback callback) {
        permissionCallback = callback;
        final Intent intent = new Intent(context, GlobalPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Without SDK parameters the locale string comes from the device configuration via
        // localLanguage instead.
        if (OneSdkManager.getOneSdkParam() == null) {
            SwitchLangUtil.switchLang(this, localLanguage());
        } else {
            SwitchLangUtil.switchLang(this, OneSdkManager.getOneSdkParam().locale);
        }
    }

    /**
     * Builds a tag from the application context's locale: language "es" with country "MX" gives
     * "es-MX", while an empty country gives just "es".
     */
    public String localLanguage() {
        Locale nowLocale = OneSdkManager.getApplicationContext().getResources().getConfiguration().locale;
        if (TextUtils.isEmpty(nowLocale.getCountry())) {
            return nowLocale.getLanguage();
        } else {
            return nowLocale.getLanguage() + "-" + nowLocale.getCountry();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 must match the check in onRequestPermissionsResult; results arriving with
        // any other code are ignored.
        ActivityCompat.requestPermissions(this, OneGlobalFaceConst.PERMISSIONS_FACE, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            StringBuilder builder = new StringBuilder();
            // permissions and grantResults are parallel arrays, so index i names the permission
            // whose result is grantResults[i]; a denied camera entry appends
            // "android.permission.CAMERA not granted,".
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    builder.append(permissions[i]);
                    builder.append(" not granted,");
                }
            }
            final String permissionsDenied = builder.toString();
            // An empty string means no entry was denied, so the activity closes with no dialog;
            // the callback reports true unless the request was interrupted with no results.
            if (!TextUtils.isEmpty(permissionsDenied)) {
                final HashMap<String, Object> params = new HashMap<>();
                params.put("permissionsDenied", permissionsDenied);
                // setCancelable(false) means the dialog can only be closed through one of its two
                // buttons, each of which reports false and finishes the activity.
                final AlertDialogFragment dialogFragment = new AlertDialogFragment.Builder(GlobalPermissionActivity.this)
                        .setTitle(getResources().getText(R.string.safety_onesdk_global_permission_dialog_title))
                        .setMessage(getResources().getText(R.string.safety_onesdk_global_permission_dialog_content))
                        .setIcon(R.drawable.safety_onesdk_global_permission_icon)
                        .setPositiveButton(getResources().getText(R.string.safety_onesdk_global_permission_dialog_setting), new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment fragment, View target) {
                                fragment.dismiss();
                                // The callback receives false even though the user may grant the
                                // permission on the settings page afterwards; the result is not
                                // re-checked on return.
                                jumpPermissionPage();
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionChanged(false);
                                }
                                finish();
                            }
                        }).setPositiveButtonDefault().setCancelable(false)
                        .setNegativeButton(getResources().getText(R.string.safety_onesdk_global_permission_dialog_cancel), new AlertDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(AlertDialogFragment fragment, View target) {
                                fragment.dismiss();
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionChanged(false);
                                }
                                finish();
                            }
                        }).create();
                // Shown with an empty tag, so it cannot be looked up again by tag through the
                // fragment manager.
                dialogFragment.show(getSupportFragmentManager(), "");
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionChanged(grantResults.length > 0);
                }
                finish();
            }
        }
    }

    /**
     * Opens this package's app-details settings screen; if nothing resolves the intent, nothing is
     * started and no fallback is tried, because the general settings page is used only when an
     * exception is thrown.
     */
    protected void jumpPermissionPage() {
        try {
            Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.fromParts("package", this.getPackageName(), null));
            if (i.resolveActivity(getPackageManager()) != null) {
                GlobalPermissionActivity.this.startActivity(i);
            }
        } catch (Exception e) {
            // fall back to the general settings page
            try {
                Intent i = new Intent("android.settings.SETTINGS");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (i.resolveActivity(getPackageManager()) != null) {
                    GlobalPermissionActivity.this.startActivity(i);
                }
            } catch (Exception e1) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ProcessStatus receives the same local class name on resume and on stop, so the two calls
        // pair up for this activity.
        ProcessStatus.getInstance().onResume(getLocalClassName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ProcessStatus.getInstance().onStop(getLocalClassName());
    }
}

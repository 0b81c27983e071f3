/*
 * Gates a loading screen on four runtime permissions. onCreate fills a map from each permission to
 * a localized description and makes the window fullscreen and immersive. checkPermissions returns
 * true at once when all four are held. Otherwise it requests them, and the callback either resumes
 * loading or shows a dialog listing the denied ones. The dialog's confirm button opens this app's
 * settings page with request code 201, and returning from that page resumes loading; its cancel
 * button finishes the activity.
 */
package com.didi.sdk.app.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.didi.commoninterfacelib.permission.PermissionCallback;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.zenvinia.rider.R;

import java.util.HashMap;

public class DidiLoadDexActivity extends DidiLoadBaseDexActivity {

    /**
     * Filled in onCreate rather than the constructor because getString needs the activity's
     * resources; its keys are the four strings in permissions.
     */
    private HashMap<String, String> permissionDescriptions;
    private String[] permissions;
    /**
     * Created on the first denied result and reused for each later dialog.
     */
    private AlertDialog.Builder dialogBuilder;

    public DidiLoadDexActivity() {
        this.permissionDescriptions = new HashMap<>();
        this.permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
        this.dialogBuilder = null;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.permissionDescriptions.put("android.permission.READ_EXTERNAL_STORAGE", this.getString(R.string.permission_description_readstore));
        this.permissionDescriptions.put("android.permission.WRITE_EXTERNAL_STORAGE", this.getString(R.string.permission_description_writestore));
        this.permissionDescriptions.put("android.permission.ACCESS_FINE_LOCATION", this.getString(R.string.permission_description_location));
        this.permissionDescriptions.put("android.permission.READ_PHONE_STATE", this.getString(R.string.permission_description_phonestate));
        // The same value is passed as flags and as mask, so only that bit is set and other window
        // flags keep their state.
        this.getWindow().setFlags(1024, 1024);
        this.setImmersiveMode();
    }

    @Override
    protected final boolean checkPermissions() {
        // If any permission is missing, this starts an asynchronous request and returns false,
        // leaving the callback to decide what happens next.
        if (!PermissionUtil.a(this, this.permissions)) {
            PermissionUtil.a(this, new PermissionCallback(){

                public void isAllGranted(boolean allGranted, String[] deniedPermissions) {
                    if (!allGranted) {
                        final StringBuilder stringBuilder = new StringBuilder();
                        // Joins the denied permissions' descriptions with CRLF and puts no
                        // separator before the first; denied READ_PHONE_STATE then
                        // ACCESS_FINE_LOCATION gives the phone-state text, then \r\n, then the
                        // location text.
                        for (String permission : deniedPermissions) {
                            String description = DidiLoadDexActivity.this.permissionDescriptions.get(permission);
                            if (stringBuilder.length() != 0) {
                                stringBuilder.append("\r\n");
                                stringBuilder.append(description);
                                continue;
                            }
                            stringBuilder.append(description);
                        }
                        // Posted to the UI thread so the dialog is built there, whatever thread
                        // delivers the callback.
                        DidiLoadDexActivity.this.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                DidiLoadDexActivity.this.showPermissionDialog(stringBuilder.toString());
                            }
                        });
                    } else {
                        DidiLoadDexActivity.this.continueLoading();
                    }
                    Log.d("DidiLoadBaseDexActivity", "isAllGranted:" + allGranted);
                }
            }, this.permissions, false);
            return false;
        }
        return true;
    }

    private void setImmersiveMode() {
        // API 12 to 18 get one visibility value, and 19 or above get another plus an extra window
        // flag; 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(8);
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(3842);
            this.getWindow().addFlags(134217728);
        }
    }

    private void showPermissionDialog(String message) {
        // Showing a dialog on a finishing or destroyed activity would fail, so that case just
        // returns.
        if (DidiLoadDexActivity.isFinishingOrDestroyed(this)) {
            return;
        }
        // Message, buttons and the non-cancelable setting are applied only when the builder is
        // first created, so a later call shows the message from the first call.
        if (this.dialogBuilder == null) {
            if (Build.VERSION.SDK_INT < 21) {
                this.dialogBuilder = new AlertDialog.Builder(this);
            } else {
                this.dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            this.dialogBuilder.setMessage(message);
            this.dialogBuilder.setPositiveButton(R.string.permission_description_dialog_confirm, new DialogInterface.OnClickListener(){

                public void onClick(DialogInterface dialogInterface, int which) {
                    DidiLoadDexActivity.this.openAppSettings();
                }
            });
            this.dialogBuilder.setNegativeButton(R.string.permission_description_dialog_cancel, new DialogInterface.OnClickListener(){

                public void onClick(DialogInterface dialogInterface, int which) {
                    DidiLoadDexActivity.this.finish();
                }
            });
            this.dialogBuilder.setCancelable(false);
        }
        this.dialogBuilder.show();
    }

    /**
     * Starts this package's splash activity by class name, then finishes and ends the process with
     * System.exit(0). A failure to start is printed and ignored, so the process ends either way.
     */
    @Override
    protected final void restartApp() {
        try {
            Intent intent = new Intent();
            intent.setPackage(this.getPackageName());
            intent.setComponent(new ComponentName(this, "com.didi.sdk.app.launch.splash.SplashActivity"));
            this.startActivity(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.finish();
        System.exit(0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // returning from the app details settings screen
        if (requestCode == 201) {
            // 201 is the code openAppSettings uses, and loading resumes whatever resultCode comes
            // back.
            this.continueLoading();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        this.startActivityForResult(intent, 201);
    }

    private static boolean isFinishingOrDestroyed(Activity activity) {
        // Returns false for null; isDestroyed is consulted only on API 17 and above, where it
        // exists.
        return activity != null && (activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

}

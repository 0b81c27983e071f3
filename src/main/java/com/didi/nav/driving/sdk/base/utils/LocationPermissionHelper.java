/*
 * Checks whether the system location service is on and the location permissions are granted. When
 * either is missing, it shows a dialog that sends the user to the matching system settings page.
 * The static helpers answer the checks, and each instance tracks the prompt dialog it shows
 * through a weak reference and two pending flags. The host drives it through lifecycle hooks:
 * onCreate checks both the switch and the permission, onStart and focus gain re-check the
 * permission when a flag is set, and onDestroyView hides the dialog.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.map.lib.permission.MapPermissionDescUtil;
import com.didi.map.lib.permission.PermissionAlertDialogFragment;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationPermissionHelper {

    /**
     * Weak, so the helper does not keep a dismissed dialog alive. It is read through get() and
     * null-checked before each use.
     */
    public WeakReference<DialogFragment> permissionDialogRef = null;

    /**
     * When true, the next onStart clears it and re-runs the check once.
     */
    public boolean pendingStartCheck = false;
    /**
     * Set by checkPermissionAndPrompt when another alert dialog blocks the prompt. The next focus
     * gain clears it and retries without the switch check.
     */
    public boolean pendingPromptOnFocus = false;

    public void onWindowFocusChanged(FragmentActivity activity, boolean hasFocus) {
        if (this.pendingPromptOnFocus && hasFocus) {
            this.pendingPromptOnFocus = false;
            checkPermissionAndPrompt(activity, false);
        }
    }

    /**
     * The flag is cleared even when the location service is off, and in that case nothing is
     * shown.
     */
    public void onStart(FragmentActivity activity) {
        if (this.pendingStartCheck) {
            this.pendingStartCheck = false;
            boolean serviceEnabled = checkLocationServiceEnabled(activity);
            if (serviceEnabled) {
                checkPermissionAndPrompt(activity, false);
            }
        }
    }


    /**
     * Returns true only when both coarse and fine location are granted; any missing one leaves the
     * list non-empty and gives false.
     */
    public static boolean checkLocationPermission(Context context) {
        List<String> permissions = Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> requests = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                requests.add(permission);
            }
        }

        if (requests.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkLocationServiceEnabled(Context context) {
        if (context == null) {
            // A null context counts as enabled, so the check passes.
            return true;
        }
        LocationManager locationManager = (LocationManager) SystemUtils.getSystemService(context, "location");
        // Either the gps or the network provider being enabled is enough.
        boolean gpsAvailable = locationManager.isProviderEnabled("gps");
        boolean networkAvailable = locationManager.isProviderEnabled("network");
        return gpsAvailable || networkAvailable;
    }

    /**
     * Checks the service switch first, then the permissions. A null activity returns true, so it
     * counts as permitted.
     */
    public static boolean isHasLocationPermission(FragmentActivity activity) {
        if (activity == null) {
            return true;
        }
        boolean enabled = checkLocationServiceEnabled(activity);
        if (!enabled) {
            return false;
        }
        boolean granted = checkLocationPermission(activity);
        if (!granted) {
            return false;
        }
        return true;
    }

    public static boolean isHasLocationPermission(Context context) {
        if (context == null) {
            return true;
        }

        boolean enabled = checkLocationServiceEnabled(context);
        if (!enabled) {
            return false;
        }
        boolean granted = checkLocationPermission(context);
        if (!granted) {
            return false;
        }
        return true;
    }

    /**
     * Opens this app's details page in system settings, where location can be granted; the package
     * URI comes from DeviceUtils.
     */
    public static void openLocationPermissionSetting(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + DeviceUtils.getPackageName(activity.getApplicationContext())));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }

    /**
     * Opens the system location-source settings; a null activity is ignored.
     */
    public static void openLocationSwitchSetting(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            activity.startActivity(intent);
        }
    }

    /**
     * Shows at most one prompt per call. It shows the switch dialog when checkLocationSwitch is
     * set and the service is off, otherwise the permission dialog when permission is missing, and
     * otherwise nothing.
     */
    public void checkPermissionAndPrompt(FragmentActivity activity, boolean checkLocationSwitch) {
        if (activity == null) {
            DrivingLog.i("LocationPermission", "checkPermissionAndPromt ingored activity=null");
            return;
        }
        // A dialog from an earlier call is dismissed first, along with the permission description,
        // so the new prompt does not stack on the old one.
        DialogFragment dialog = permissionDialogRef != null ? permissionDialogRef.get() : null;
        if (dialog != null) {
            dialog.dismiss();
            permissionDialogRef = null;
            MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
        }

        // Another alert dialog is showing: retry once the window regains focus
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                // Dialogs carrying this helper's own two tags do not block. Any other
                // AlertDialogFragment makes the call return and retry on the next focus gain.
                if (fragment instanceof AlertDialogFragment) {
                    String fragmentTag = fragment.getTag();
                    if (!TextUtils.equals(fragmentTag, "selfdriving_dialog_location_permission") &&
                            !TextUtils.equals(fragmentTag, "selfdriving_dialog_location_switch")) {
                        DrivingLog.i("LocationPermission", "checkPermissionAndPromt ingored isAlertDialogFragmentShowing=true");
                        pendingPromptOnFocus = true;
                        return;
                    }
                }
            }
        }

        // After showing the switch dialog the method returns, so the permission is not checked
        // until a later call.
        if (checkLocationSwitch) {
            if (!checkLocationServiceEnabled(activity)) {
                PermissionAlertDialogFragment.DialogParams dialogParams = new PermissionAlertDialogFragment.DialogParams();
                dialogParams.title = "定位服务已关闭";
                dialogParams.content = "无法获得您的位置，请检查系统设置。开启定位服务可用于确定您的实时位置信息，为您提供路径规划、路况提示和偏航提醒、路程和所需时间计算服务。";
                dialogParams.desc = "您也可以在“设置”＞“隐私”＞“定位服务”中更改权限配置。";
                dialogParams.cancelText = "取消";
                dialogParams.confirmText = "设置";
                dialogParams.confirmListener = (dialogInterface, which) -> {
                    openLocationSwitchSetting(activity);
                };
                dialogParams.cancelListener = (dialogInterface, which) -> {
                    SelfLogUtil.getInstance().logEvent("selfdriving_pplatrt_quxiao_ck");
                };
                dialog = PermissionAlertDialogFragment.createInstance(dialogParams);
                dialog.show(activity.getSupportFragmentManager(), "selfdriving_dialog_location_switch");
                // Kept weakly so hidePermissionDialog, isDialogShowing and the next prompt can
                // find it.
                permissionDialogRef = new WeakReference<>(dialog);
                return;
            }
        }

        if (!checkLocationPermission(activity)) {
            DrivingLog.i("LocationPermission", "checkPermissionAndPrompt fail promptLocationPermission");
            PermissionAlertDialogFragment.DialogParams dialogParams = new PermissionAlertDialogFragment.DialogParams();
            dialogParams.title = "定位服务已关闭";
            dialogParams.content = "无法获得您的位置，请检查系统设置。开启定位服务可用于确定您的实时位置信息，为您提供路径规划、路况提示和偏航提醒、路程和所需时间计算服务。";
            dialogParams.desc = "您也可以在“设置”＞“应用与权限”＞“权限管理”中更改权限配置。";
            dialogParams.cancelText = "取消";
            dialogParams.confirmText = "设置";
            dialogParams.confirmListener = (dialogInterface, which) -> {
                openLocationPermissionSetting(activity);
            };
            dialogParams.cancelListener = (dialogInterface, which) -> {
                SelfLogUtil.getInstance().logEvent("selfdriving_pplatrt_quxiao_ck");
            };
            // Only the permission dialog hides the description on dismiss, because only this path
            // shows one.
            dialogParams.onDismissListener = dialogInterface -> {
                DrivingLog.i("LocationPermission","promptLocationPermission onDismiss");
                MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
            };

            dialog = PermissionAlertDialogFragment.createInstance(dialogParams);
            dialog.show(activity.getSupportFragmentManager(), "selfdriving_dialog_location_permission");
            permissionDialogRef = new WeakReference<>(dialog);
            // The description panel shown next to the dialog is hidden by the dismiss listener, by
            // hidePermissionDialog or by the next checkPermissionAndPrompt.
            MapPermissionDescUtil.INSTANCE.showPermissionDesc(activity,
                    "位置权限使用说明",
                    "我们会通过WiFi Mac 地址（BSSID）、WiFi列表、基站信息、GPS（经度、纬度）来校准您的位置信息，用于帮助您便捷输入上车点、记录轨迹、规划导航路线、维护安全秩序、防控运营风险、保障账号安全、方便您自主进行位置共享或者向您推送周边服务或信息");
        }
    }

    /**
     * 隐藏提示设置系统权限的dialog
     */
    public void hidePermissionDialog() {
        DrivingLog.i("LocationPermission","hidePermissionDialog");
        DialogFragment dialogFragment = permissionDialogRef != null ? permissionDialogRef.get() : null;
        // The fragment-manager check skips a dialog that is no longer attached.
        // dismissAllowingStateLoss avoids a state-loss exception when this runs after
        // onSaveInstanceState, and the description is hidden either way.
        if (dialogFragment != null && dialogFragment.getFragmentManager() != null) {
            dialogFragment.dismissAllowingStateLoss();
            permissionDialogRef = null;
        }
        MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
    }

    /**
     * Creation runs the full check, switch included, while the onStart and focus re-checks skip
     * the switch.
     */
    public void onCreate(FragmentActivity activity) {
        checkPermissionAndPrompt(activity, true);
    }

    public void onDestroyView() {
        hidePermissionDialog();
    }

    /**
     * True only when the referenced fragment still exists and its underlying Dialog is present and
     * showing.
     */
    public boolean isDialogShowing() {
        DialogFragment dialog = permissionDialogRef != null ? permissionDialogRef.get() : null;
        if (dialog == null) {
            return false;
        }

        Dialog d = dialog.getDialog();
        if (d == null) {
            return false;
        }
        if (d.isShowing()) {
            return true;
        }
        return false;
    }
}

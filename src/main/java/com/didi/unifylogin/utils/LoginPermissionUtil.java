/*
 * Handles permission request results for request code 1001, marking the store as denied and
 * telling the registered PermissionListener which permissions were refused.
 */
package com.didi.unifylogin.utils;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;

import java.util.ArrayList;
import java.util.List;

public class LoginPermissionUtil {

    private static List<String> deniedPermissions;

    public static void onRequestPermissionsResult(FragmentActivity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        List<String> permissionList = new ArrayList<String>();
        // Other request codes and missing or empty arrays are ignored.
        if (requestCode != 1001 || permissions == null || grantResults == null ||
                grantResults.length <= 0) {
            return;
        }
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // A result without a matching permission name is skipped; for example, permissions [A,
            // B] with results [granted, denied, denied] report only B.
            if (index >= permissions.length) {
                continue;
            }
            permissionList.add(permissions[index]);
        }
        // The store flag is set even when no listener is registered.
        if (permissionList.size() > 0) {
            LoginStore.getInstance().setPermissionDenied(true);
        }
        if (ListenerManager.getPermissionListener() != null
                && permissionList.size() > 0) {
            ListenerManager.getPermissionListener().onPermissionDenied(activity,permissionList);
        }
    }
}

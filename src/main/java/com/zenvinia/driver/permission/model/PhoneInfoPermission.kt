/*
 * Reacts to the result of a phone-information permission request in a fragment activity. A grant
 * hides the tips panel that showRationale displays and forwards the grant; a denial shows a dialog
 * offering the app settings, then reports the denial. Callbacks are nullable and skipped when
 * absent.
 */
package com.zenvinia.driver.permission.model

import androidx.fragment.app.FragmentActivity
import com.zenvinia.driver.permission.PermissionManager
import com.zenvinia.driver.util.PermissionHelper
import com.zenvinia.driver.util.getString2
import com.zenvinia.rider.R

class PhoneInfoPermission: AbsPermission() {
    companion object {
        /**
         * Built on first access; Kotlin's default lazy is synchronized, so all callers share one
         * instance.
         */
        val instance: PhoneInfoPermission by lazy { PhoneInfoPermission() }
    }
    
    override fun onPermissionGranted(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: PermissionManager.Permission
    ) {
        hidePermissionTips(activity)
        callback?.onGranted(permission)
    }

    override fun onPermissionDenied(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: PermissionManager.Permission
    ) {
        val title: String
        val message: String

        // Both request codes currently share the same texts
        if (permission.getRequestCode() != 0) {
            title = getString2(R.string.driver_sdk_permission_description_background_denied_state_phone_title)
            message = getString2(R.string.driver_sdk_permission_description_background_denied_state_phone_default)
        } else {
            title = getString2(R.string.driver_sdk_permission_description_background_denied_state_phone_title)
            message = getString2(R.string.driver_sdk_permission_description_background_denied_state_phone_default)
        }

        val positiveText: String = getString2(R.string.not_open)

        // Only the go_open label carries an action, which opens this app's settings screen;
        // not_open has none.
        showDialog(
            activity,
            title,
            message,
            positiveText,
            null,
            getString2(R.string.go_open),
            Runnable {
                PermissionHelper.openAppSettings(activity)
            },
            null
        )
        // The denial is reported right after the dialog appears, not after the user picks a
        // button.
        callback?.onDenied(permission)
    }

    override fun showRationale(activity: FragmentActivity, permission: PermissionManager.Permission) {
        if (permission.getRequestCode() != 0) {
        }
        // The same fixed title and text are shown for every request code.
        showPermissionTips(activity, "设备权限使用说明", "用于检测您的设备是否被盗，保障人车一致和账号安全")
    }
}

/*
 * Requests the notification permission on Android 13 and later, but only when the permission check
 * reports that it may still be requested. A description panel is shown first and dismissed in the
 * callback whatever the result. On earlier versions, or when the check returns anything else,
 * nothing happens.
 */
package com.zenvinia.sdk.permission

import android.Manifest
import android.os.Build
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.permission.core.PermissionCoreUtils
import com.didi.commoninterfacelib.permission.PermissionCallback
import com.zenvinia.sdk.app.MainActivity

object NotificationPermissionManager {
    
    fun requestNotificationPermission(context: MainActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val result = PermissionCoreUtils.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            if (result == PermissionCoreUtils.PermRes.ALLOW_REQUEST) {
                PermissionDescUtil.showPermission(context, Permission.POST_NOTIFICATIONS)
                PermissionUtil.requestPermissions(context,
                        PermissionCallback { _, _ -> PermissionDescUtil.dismissPermissionDesc() },
                    Manifest.permission.POST_NOTIFICATIONS,
                    false)
            }
        }
    }
}

/*
 * Handles the external storage write permission for the permission framework. The class keeps one
 * lazily created instance, and its companion builds a permission descriptor whose handler class
 * points back here. When a rationale is needed, showRationale shows a storage tip. On denial,
 * onPermissionDenied shows a dialog that can open the app settings and then tells the callback.
 * onPermissionGranted passes the permission to the callback when one is given.
 */
package com.zenvinia.driver.permission.model

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.zenvinia.driver.permission.PermissionManager
import com.zenvinia.driver.util.PermissionHelper
import com.zenvinia.driver.util.getString2
import com.zenvinia.rider.R

class SdCardPermission : AbsPermission() {

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so only one instance is created on the first
         * getInstance call, even across threads.
         */
        private val instance: Lazy<SdCardPermission> = lazy { SdCardPermission() }

        fun getInstance(): SdCardPermission {
            return instance.value
        }

        @JvmStatic
        fun getOnH5TakePic(): PermissionManager.Permission {
            return object : PermissionManager.Permission {
                override fun getHandlerClass(): Class<out AbsPermission?> {
                    return SdCardPermission::class.java
                }

                override fun getName(): String {
                    return Manifest.permission.WRITE_EXTERNAL_STORAGE
                }

                override fun getRequestCode(): Int {
                    return 0
                }

                override fun getPermissionCode(): Int {
                    return 5
                }

                override fun isRequired(): Boolean {
                    return false
                }

                override fun isDeferred(): Boolean {
                    return false
                }
            }
        }
    }

    override fun showRationale(
        activity: FragmentActivity,
        permission: PermissionManager.Permission,
    ) {
        // Request code 0, which getOnH5TakePic uses, shows the same title and text as any other
        // code.
        when (permission.getRequestCode()) {
            0 -> {
                showPermissionTips(activity, "开启存储权限", "用于存储照片或文件")
            }
            else ->
                showPermissionTips(activity, "开启存储权限", "用于存储照片或文件")
        }
    }

    override fun onPermissionDenied(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: PermissionManager.Permission,
    ) {
        // Both start empty, and the when below always assigns them before showDialog reads them.
        var title = ""
        var description = ""
        when (permission.getRequestCode()) {
            0 -> {
                title = getString2(R.string.driver_sdk_permission_description_background_denied_sdcard_title)
                description = getString2(R.string.driver_sdk_permission_description_background_denied_sdcard)
            }
            else -> {
                title = getString2(R.string.driver_sdk_permission_description_background_denied_sdcard_title)
                description = getString2(R.string.driver_sdk_permission_description_background_denied_sdcard)
            }
        }
        // The negative button gets a null action. The positive button runs
        // PermissionHelper.openAppSettings, so the user can turn storage on from the system
        // settings.
        showDialog(
            activity, title, description,
            getString2(R.string.not_open),
            null,
            getString2(R.string.go_open),
            Runnable { PermissionHelper.openAppSettings(activity) }
        )
        // The callback is told only after the dialog has been shown. The safe call skips this step
        // when no callback was passed.
        callback?.onDenied(permission)
    }

    override fun onPermissionGranted(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: PermissionManager.Permission,
    ) {
        // The permission is passed to the callback only when the caller supplied one.
        if (callback != null) {
            callback.onDenied(permission)
        }
    }

}

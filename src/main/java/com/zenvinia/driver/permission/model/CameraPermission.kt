/*
 * Acts as the one handler for camera requests, and the request code of the incoming Permission
 * picks which texts are shown. Code 0 (the H5 photo permission from getOnH5TakePic), code 1 (face
 * verification) and code 2 (QR scan) each get their own rationale on the tips card. On denial it
 * shows a dialog whose confirm button opens the app settings, then reports denial to the callback.
 * On grant it only forwards to the callback.
 */
package com.zenvinia.driver.permission.model

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.zenvinia.driver.permission.PermissionManager
import com.zenvinia.driver.util.PermissionHelper
import com.zenvinia.driver.util.getString2
import com.zenvinia.rider.R

class CameraPermission : AbsPermission() {

    companion object {
        /**
         * Created on the first getInstance call. Kotlin's default lazy is synchronized, so every
         * caller shares this one instance.
         */
        private val instance = lazy { CameraPermission() }

        fun getInstance(): CameraPermission {
            return instance.value
        }

        /**
         * h5调用拍照
         */
        @JvmStatic
        fun getOnH5TakePic(): PermissionManager.Permission {
            // Builds a new Permission on each call with request code 0. Because it is not
            // required, AbsPermission denies it without prompting once PermissionManager reports
            // it as requested.
            return object : PermissionManager.Permission {
                override fun getName(): String {
                    return Manifest.permission.CAMERA
                }

                override fun getRequestCode() = 0

                override fun getPermissionCode() = 3

                override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
                    return CameraPermission::class.java
                }

                override fun isRequired() = false

                override fun isDeferred() = false
            }
        }
    }

    override fun showRationale(activity: FragmentActivity, permission: PermissionManager.Permission) {

        // Any request code other than 0, 1 or 2 falls to the generic camera text.
        val message = when (permission.getRequestCode()) {
            0 -> {
                //拍摄照片
                "拍摄照片需要开启相机权限，请到设置里开启相机权限"
            }
            1 -> {
                //识别验证
                "识别验证需要开启相机权限，请到设置里开启相机权限"
            }
            2 -> {
                //扫描二维码
                "扫描二维码需要开启相机权限，请到设置里开启相机权限"
            }
            else -> {
                "为帮助您拍摄、扫描和验证，请允许开启相机权限"
            }
        }
        showPermissionTips(activity, "开启相机权限", message)
    }

    override fun onPermissionGranted(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: PermissionManager.Permission
    ) {
        callback?.onGranted(permission)
    }

    override fun onPermissionDenied(
        activity: FragmentActivity,
        callback: PermissionManager.RequestCallback?,
        permission: PermissionManager.Permission
    ) {

        var title: String? = null
        var content: String? = null
        // Codes 0 and 1 share the background-denied content. Any other code leaves title and
        // content null, and the dialog is built without them.
        when (permission.getRequestCode()) {
            0 -> {
                //拍摄照片
                title = getString2(R.string.driver_sdk_permission_description_camera_title)
                content =
                    getString2(R.string.driver_sdk_permission_description_background_denied_camera_default)
            }
            2 -> {
                //扫码
                title = getString2(R.string.driver_sdk_permission_description_camera_title)
                content =
                    getString2(R.string.driver_sdk_permission_description_camera_content)
            }
            1 -> {
                //识别验证
                title = getString2(R.string.driver_sdk_permission_description_camera_title)
                content =
                    getString2(R.string.driver_sdk_permission_description_background_denied_camera_default)
            }
        }
        // The cancel button has no action, and the confirm button opens the app settings. The
        // callback hears of the denial right after the dialog is built, without waiting for the
        // user's choice.
        showDialog(
            activity,
            title,
            content,
            getString2(R.string.not_open),
            null,
            getString2(R.string.go_open),
            Runnable {
                PermissionHelper.openAppSettings(activity)
            }
        )
        callback?.onDenied(permission)
    }
}

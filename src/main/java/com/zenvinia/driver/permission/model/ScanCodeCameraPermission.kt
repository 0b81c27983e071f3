/*
 * Describes the camera permission for scanning codes: request code 2 makes CameraPermission pick
 * the QR-scan texts, and being not required means it is prompted only until PermissionManager
 * records it as requested.
 */
package com.zenvinia.driver.permission.model

import android.Manifest
import com.zenvinia.driver.permission.PermissionManager

class ScanCodeCameraPermission : PermissionManager.Permission {
    override fun getName(): String {
        return Manifest.permission.CAMERA
    }

    override fun getRequestCode() = 2

    override fun getPermissionCode() = 3

    override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
        return CameraPermission::class.java
    }

    override fun isRequired() = false

    override fun isDeferred() = false
}

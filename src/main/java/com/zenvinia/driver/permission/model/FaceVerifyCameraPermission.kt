/*
 * Describes the camera permission for face verification: request code 1 makes CameraPermission
 * pick the verification texts, and being not required means it is prompted only until
 * PermissionManager records it as requested.
 */
package com.zenvinia.driver.permission.model

import android.Manifest
import com.zenvinia.driver.permission.PermissionManager

class FaceVerifyCameraPermission : PermissionManager.Permission {

    override fun getName(): String {
        return Manifest.permission.CAMERA
    }

    override fun getRequestCode() = 1

    override fun getPermissionCode() = 3

    override fun getHandlerClass(): Class<out PermissionManager.BaseHandler> {
        return CameraPermission::class.java
    }

    override fun isRequired() = false

    override fun isDeferred() = false

}

package com.zenvinia.driver.permission.model

import android.os.Build
import com.zenvinia.driver.permission.PermissionManager

class OnStartOffPermission() : PermissionManager.Permission {

    /**
     * From Android 10 on, background location is a separate permission. Earlier versions need only
     * fine location.
     */
    override val name: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "android.permission.ACCESS_BACKGROUND_LOCATION"
        } else {
            "android.permission.ACCESS_FINE_LOCATION"
        }

    override val handlerClass: Class<LocationPermission>
        get() = LocationPermission::class.java

    /**
     * LocationPermission shows dialogs directly only for this code.
     */
    override val requestCode: Int
        get() = 1

    override val permissionCode: Int
        get() = 2

    override val isRequired: Boolean
        get() = true

    override val isDeferred: Boolean
        get() = false
}

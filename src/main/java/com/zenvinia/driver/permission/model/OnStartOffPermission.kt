/*
 * Describes the required start-off location request, whose request code 1 makes LocationPermission
 * show dialogs directly in the activity.
 */
package com.zenvinia.driver.permission.model

import android.os.Build
import com.zenvinia.driver.permission.PermissionManager

class OnStartOffPermission() : PermissionManager.Permission {

    /**
     * API level Q (29) and newer ask for background location; older releases ask for fine
     * location.
     */
    override fun getName(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "android.permission.ACCESS_BACKGROUND_LOCATION"
        } else {
            "android.permission.ACCESS_FINE_LOCATION"
        }

    override fun getHandlerClass(): Class<LocationPermission> = LocationPermission::class.java

    override fun getRequestCode(): Int = 1

    override fun getPermissionCode(): Int = 2

    override fun isRequired(): Boolean = true

    override fun isDeferred(): Boolean = false
}

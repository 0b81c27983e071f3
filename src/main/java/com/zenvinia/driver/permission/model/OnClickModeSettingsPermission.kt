package com.zenvinia.driver.permission.model

import com.zenvinia.driver.permission.PermissionManager

class OnClickModeSettingsPermission() : PermissionManager.Permission{
    override val name: String
        get() = "android.permission.ACCESS_FINE_LOCATION"
    override val handlerClass: Class<LocationPermission>
        get() = LocationPermission::class.java

    /**
     * Request code 2 is not 1, so LocationPermission publishes a home message here rather than
     * showing the start-off dialog.
     */
    override val requestCode: Int
        get() = 2
    override val permissionCode: Int
        get() = 1

    override val isRequired: Boolean
        get() = false

    override val isDeferred: Boolean
        get() = false
}

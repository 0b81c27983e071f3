package com.zenvinia.driver.permission.model

import com.zenvinia.driver.permission.PermissionManager

class OnHomePageShowPermission() : PermissionManager.Permission{
    override val name: String
        get() = "android.permission.ACCESS_FINE_LOCATION"
    override val handlerClass: Class<LocationPermission>
        get() = LocationPermission::class.java

    /**
     * Request code 0 keeps this model's home message id apart from the other fine-location model.
     */
    override val requestCode: Int
        get() = 0
    override val permissionCode: Int
        get() = 1

    override val isRequired: Boolean
        get() = false

    override val isDeferred: Boolean
        get() = false
}

/*
 * Describes the fine-location request made when the home page is shown; it is optional, not
 * deferred, and handled by LocationPermission.
 */
package com.zenvinia.driver.permission.model

import com.zenvinia.driver.permission.PermissionManager

class OnHomePageShowPermission() : PermissionManager.Permission{
    override fun getName(): String = "android.permission.ACCESS_FINE_LOCATION"
    override fun getHandlerClass(): Class<LocationPermission> = LocationPermission::class.java

    /**
     * Request code 0 takes LocationPermission's home-message path and yields message ids ending
     * "01".
     */
    override fun getRequestCode(): Int = 0
    override fun getPermissionCode(): Int = 1

    override fun isRequired(): Boolean = false

    override fun isDeferred(): Boolean = false
}

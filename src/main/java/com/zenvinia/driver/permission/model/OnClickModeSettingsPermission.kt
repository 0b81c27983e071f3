/*
 * Describes the click-mode-settings fine-location request, which LocationPermission handles as
 * optional and not deferred.
 */
package com.zenvinia.driver.permission.model

import com.zenvinia.driver.permission.PermissionManager

class OnClickModeSettingsPermission() : PermissionManager.Permission{
    override fun getName(): String = "android.permission.ACCESS_FINE_LOCATION"
    override fun getHandlerClass(): Class<LocationPermission> = LocationPermission::class.java

    /**
     * Code 2 is not 1, so denial and switch problems become home messages, not direct dialogs.
     */
    override fun getRequestCode(): Int = 2
    override fun getPermissionCode(): Int = 1

    override fun isRequired(): Boolean = false

    override fun isDeferred(): Boolean = false
}

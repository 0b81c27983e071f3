/*
 * Describes the READ_PHONE_STATE permission to PermissionManager, naming PhoneInfoPermission as
 * the class that handles its results.
 */
package com.zenvinia.driver.permission.model

import android.Manifest
import com.zenvinia.driver.permission.PermissionManager

class ReadPhoneStatePermission: PermissionManager.Permission {
    override fun getHandlerClass(): Class<out AbsPermission> {
        return PhoneInfoPermission::class.java
    }

    override fun getName(): String {
        return Manifest.permission.READ_PHONE_STATE
    }

    override fun getRequestCode(): Int {
        // Zero sends PhoneInfoPermission's denial handling into its else branch.
        return 0
    }

    override fun getPermissionCode(): Int {
        return 6
    }

    override fun isRequired(): Boolean {
        return false
    }

    override fun isDeferred(): Boolean {
        return false
    }

}

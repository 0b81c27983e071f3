/*
 * Registers as the service provider for IPermissionDescUtil and forwards each call to
 * PermissionDescUtil, so callers that hold only the interface show and hide the same permission
 * description panels. The overload that takes a manifest string converts it to a Permission value
 * before forwarding. The name-and-description overload and hidePermissionDesc pass straight
 * through unchanged.
 */
package com.zenvinia.sdk.permission

import android.Manifest
import android.content.Context
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.didichuxing.publicservice.webview.IPermissionDescUtil

@ServiceProvider(IPermissionDescUtil::class)
class PermissionDescUtilImpl : IPermissionDescUtil {
    override fun showPermissionDesc(context: Context?, permission: String?) {
        // Maps manifest strings to Permission values. The location permissions select the location text.
        // Any unlisted or null permission falls back to the camera description.
        val p = when (permission) {
            Manifest.permission.POST_NOTIFICATIONS -> Permission.POST_NOTIFICATIONS
            // Only READ_EXTERNAL_STORAGE maps to the storage text, so other storage permission
            // strings reach the camera fallback.
            Manifest.permission.READ_EXTERNAL_STORAGE -> Permission.EXTERNAL_STORAGE
            Manifest.permission.CAMERA -> Permission.CAMERA
            Manifest.permission.RECORD_AUDIO -> Permission.RECORD_AUDIO
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.LOCATION_HARDWARE -> Permission.LOCATION
            Manifest.permission.READ_CONTACTS -> Permission.CONTACT
            else -> Permission.CAMERA
        }
        PermissionDescUtil.showPermissionDesc(context, p)
    }
    
    override fun showPermissionDesc(context: Context?, name: String?, desc: String?) {
        PermissionDescUtil.showPermissionDesc(context, name, desc)
    }
    
    override fun hidePermissionDesc() {
        PermissionDescUtil.hidePermissionDesc()
    }
}

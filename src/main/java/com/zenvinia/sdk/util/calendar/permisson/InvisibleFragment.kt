/*
 * Runs a runtime permission request from a fragment with no view and turns the per-permission
 * grant results into one callback with an all-granted flag and the denied names. requestNow stores
 * the callback before it asks, and onRequestPermissionsResult reads it back only for results
 * carrying this fragment's own request code.
 */
package com.zenvinia.sdk.util.calendar.permisson

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory

class InvisibleFragment : Fragment() {

    //日志
    private var logger: Logger = LoggerFactory.getLogger("Dsteps", "walkmakemoney")
    // 请求权限回调
    private var permissionCallback: ((allGranted: Boolean, deniedList: List<String>) -> Unit)? = null

    private val requestCode = 1000

    /**
     * Keeps the callback and asks the system for the given permissions.
     */
    fun requestNow(callback: (allGranted: Boolean, deniedList: List<String>) -> Unit, vararg permissions: String) {
        // Only one callback is kept, so a second call made before the result arrives replaces the
        // first.
        permissionCallback = callback
        requestPermissions(arrayOf(*permissions), requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode != this.requestCode) {
            return
        }

        // Empty arrays, which Android delivers when the request is interrupted, end here without
        // invoking the callback.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            val deniedPermissions = mutableListOf<String>()
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i])
                }
            }

            // 检查是否所有权限都已授予
            val allGranted = deniedPermissions.isEmpty()

            permissionCallback?.invoke(allGranted, deniedPermissions)
        }
    }
}

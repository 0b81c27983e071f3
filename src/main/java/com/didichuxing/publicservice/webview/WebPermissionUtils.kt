/*
 * Turns a web page's resource request into an Android runtime permission request and reports one
 * yes/no through WebPermissionCallback. Only resources listed in resourcePermissionMap can be
 * granted; an empty request, an unlisted resource or a host that is not a FragmentActivity is
 * denied at once. A permission already granted answers true with no prompt; otherwise a
 * description is shown, the permission is requested through InlineActivityResult with code 105,
 * and the description is hidden when the result comes back.
 */
package com.didichuxing.publicservice.webview

import android.Manifest
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didichuxing.publicservice.kingflower.utils.ComponentLoadUtil

object WebPermissionUtils {
    /**
     * Maps web resource names to Android permissions; a resource with no entry here is denied.
     */
    val resourcePermissionMap = mapOf("android.webkit.resource.VIDEO_CAPTURE" to Manifest.permission.CAMERA)

    /**
     * if true: granted
     * if false: deny
     * @param resources: [android.webkit.PermissionRequest]
     * @param callback: 成功/拒绝状态的回调
     */
    fun onPermissionRequest(resources: Array<out String>?, context: Activity, callback: WebPermissionCallback) {
        if (resources == null || resources.isEmpty()) {
            callback.onResult(false)
            return
        }

        // The first entry whose key appears in resources wins, so any request that includes video
        // capture maps to CAMERA.
        val permission = resourcePermissionMap.entries.find {
            resources.contains(it.key)
        }?.value

        // May be null; every use below is null-safe, so the flow still works without a description
        // component.
        val descUtil = ComponentLoadUtil.getComponent(IPermissionDescUtil::class.java)

        if (permission == null) {
            callback.onResult(false)
            return
        }

        if (PermissionUtil.checkPermissionAllGranted(context, permission)) {
            callback.onResult(true)
            return
        }

        if (context !is FragmentActivity || permission.isEmpty()) {
            callback.onResult(false)
            return
        }

        // A finishing host gets no fragment, and a request still pending under the same code
        // would be dropped, so both are denied here instead of never answering.
        val inlineResult = InlineActivityResult.init(context)
        if (inlineResult.fragment == null || inlineResult.fragment.permissionResultListeners.get(105) != null) {
            callback.onResult(false)
            return
        }

        // Shown before the system dialog and hidden in the listener, so it stays up while the
        // request is pending.
        descUtil?.showPermissionDesc(context, Manifest.permission.CAMERA)
        inlineResult
            .requestPermissions(arrayOf(permission), 105, object : PermissionResultListener {
                override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
                    val granted: Boolean = run {
                        // A different request code or a null array counts as denial.
                        if (requestCode != 105 || permissions == null || grantResults == null) return@run false
                        if (permissions.isEmpty() || grantResults.isEmpty()) {
                            return@run false
                        }
                        if (permissions.size != grantResults.size) {
                            return@run false
                        }

                        // -1 is PackageManager.PERMISSION_DENIED, and one denial makes the whole
                        // result false.
                        for (result in grantResults) {
                            if (-1 == result) {
                                return@run false
                            }
                        }
                        return@run true
                    }

                    // Hidden before the callback runs, so the description is gone whatever the
                    // callback does.
                    descUtil?.hidePermissionDesc()
                    callback.onResult(granted)
                }

            })
    }
}

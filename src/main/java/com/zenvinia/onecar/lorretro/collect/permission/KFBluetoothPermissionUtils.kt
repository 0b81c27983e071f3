/*
 * Checks, requests and reports the runtime permissions listed by
 * KFPermissionUtils.getRequiredBluetoothPermissions, and reports whether the system Bluetooth
 * adapter is on. There are two ways to request the permissions. One shows a description and then
 * goes through PermissionUtil, giving the result to a lambda. The other goes through
 * ActivityCompat with a request code, so the activity receives the grant array, which
 * handlePermissionResult can reduce to one flag.
 */
package com.zenvinia.onecar.lorretro.collect.permission

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.commoninterfacelib.permission.PermissionCallback
import com.zenvinia.sdk.permission.KFPermissionUtils
import com.zenvinia.sdk.permission.Permission
import com.zenvinia.sdk.permission.PermissionDescUtil

object KFBluetoothPermissionUtils {

    /**
     * Returns true only if every entry is PERMISSION_GRANTED, so an empty array gives true. For
     * example, [GRANTED, DENIED] stops at the second entry and returns false.
     */
    fun handlePermissionResult(grantResults: IntArray): Boolean {
        var hasGranted = true
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasGranted = false
                break
            }
        }
        return hasGranted
    }

    fun hasBluetoothPermissions(context: Context?): Boolean {
        // A null context counts as not granted.
        if (context == null) return false
        val permissions = KFPermissionUtils.getRequiredBluetoothPermissions()
        // The return inside this inline forEach leaves the whole function at the first missing
        // permission.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun requestBluetoothPermissions(activity: Activity, callback: (Boolean) -> Unit) {
        // The activity is passed on only if it implements PermissionContext; otherwise null is
        // passed.
        val permissionContext = activity as? PermissionContext
        // The description is shown before the request starts.
        PermissionDescUtil.showPermissionDesc(activity, Permission.BLUETOOTH)
        val permissions = KFPermissionUtils.getRequiredBluetoothPermissions()
        // The callback receives only the all-granted flag; the second callback argument is
        // ignored.
        PermissionUtil.requestPermissions(
            permissionContext,
            PermissionCallback { allGranted, _ -> callback(allGranted) },
            permissions,
            false
        )
    }

    fun systemBluetoothIsEnabled(context: Context): Boolean {
        // From API 31 (S) the adapter comes from BluetoothManager; below that it comes from the
        // static default-adapter getter.
        val adapter: BluetoothAdapter?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bluetoothManager: BluetoothManager = context.getSystemService(BluetoothManager::class.java)
            adapter = bluetoothManager.adapter
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter()
        }
        // A device with no adapter reports false.
        return adapter?.isEnabled ?: false
    }
    /**
     * No description is shown here, and the result arrives in the activity's permission-result
     * callback under requestCode.
     */
    fun requestBluetoothPermissions(activity: Activity, requestCode: Int) {
        val permissions = KFPermissionUtils.getRequiredBluetoothPermissions()
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}

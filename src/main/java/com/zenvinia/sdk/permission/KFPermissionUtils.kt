/*
 * Builds the list of Bluetooth runtime permissions to check, choosing by SDK level. Android 12
 * (API 31) and later get the scan and connect permissions, earlier versions get the legacy
 * BLUETOOTH and BLUETOOTH_ADMIN ones, and fine location is added in both cases.
 */
package com.zenvinia.sdk.permission

import android.os.Build

object KFPermissionUtils{
    /**
     * 获取项目中所需要检查的蓝牙权限列表
     */
    @JvmStatic
    fun getRequiredBluetoothPermissions(): Array<String> {
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+
            permissions.add(android.Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(android.Manifest.permission.BLUETOOTH_CONNECT)
            // 如果需要定位权限，也加入
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // Android 11 及以下版本
            permissions.add(android.Manifest.permission.BLUETOOTH)
            permissions.add(android.Manifest.permission.BLUETOOTH_ADMIN)
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return permissions.toTypedArray()
    }
}

/*
 * Shows or hides an explanation of a runtime permission, given either a name and description or a
 * permission string.
 */
package com.didichuxing.publicservice.webview

import android.content.Context

/**
 * 动态权限的描述
 */
interface IPermissionDescUtil {

    fun showPermissionDesc(context: Context?, name: String?, desc: String?)

    fun showPermissionDesc(context: Context?, permission: String?)

    fun hidePermissionDesc()
}

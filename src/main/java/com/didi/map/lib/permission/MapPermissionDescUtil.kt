/*
 * Adds and removes a small permission-explanation view, either over an Activity's window decor
 * view or inside a ViewGroup the caller supplies. Both show paths remove any existing view with
 * their own fixed id, inflate a fresh one, give it that id and add it only when both name and
 * description are non-empty. The two paths use different ids, so they do not remove each other's
 * views. The decor host is kept in hostView until hidePermissionDesc, while the parent path keeps
 * no state and needs the same ViewGroup passed again to hide.
 */
package com.didi.map.lib.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.map.lib.R

/**
 * 权限说明view的展示和隐藏管理
 */
@SuppressLint("StaticFieldLeak")
object MapPermissionDescUtil {

    /**
     * Holds the last Activity's decor view between show and hide, which is why the static-field
     * lint warning is suppressed; hidePermissionDesc clears it.
     */
    private var hostView: ViewGroup? = null

    fun showPermissionDesc(context: Context?, permissionName: String?, permissionDesc: String?) {
        context?.let {
            // Contexts that are not an Activity are ignored, because only an Activity has a window
            // decor view to attach to.
            if (it is Activity) {
                // hostView is overwritten even when nothing ends up being added below.
                hostView = it.window.decorView as ViewGroup

                // 如果已经添加，移除之前的view
                hostView?.findViewById<View>(R.id.map_permission_desc_in_decorview)?.let { view ->
                    hostView?.removeView(view)
                }

                // 获取权限状态view
                val permissionDescView = LayoutInflater
                        .from(it)
                        .inflate(R.layout.map_publib_permission_toast_view, hostView, false)
                // This fixed id is how later show and hide calls find and remove the view.
                permissionDescView?.id = R.id.map_permission_desc_in_decorview

                val permissionNameView = permissionDescView?.findViewById<TextView>(R.id.permission_name)
                val permissionDescText = permissionDescView?.findViewById<TextView>(R.id.permission_desc)

                // If either text is empty, the old view has already been removed and nothing new
                // is added, so such a call works like a hide.
                if (!TextUtils.isEmpty(permissionName)
                        && !TextUtils.isEmpty(permissionDesc)
                        && hostView != null) {
                    permissionNameView?.text = permissionName
                    permissionDescText?.text = permissionDesc

                    // 添加view
                    hostView?.addView(permissionDescView)
                }
            }
        }
    }

    fun hidePermissionDesc() {
        hostView?.findViewById<View>(R.id.map_permission_desc_in_decorview)?.let {
            hostView?.removeView(it)
        }

        // Clearing the field drops the reference to the Activity's decor view.
        hostView = null
    }

    fun showPermissionDescInParent(context: Context?, permissionName: String?, permissionDesc: String?, viewGroup: ViewGroup?) {
        // A null parent returns at once, with nothing removed or added.
        if (viewGroup == null) {
            return
        }

        context?.let {
            // 如果已经添加，移除之前的view
            viewGroup.findViewById<View>(R.id.map_permission_desc_in_parentview)?.let { view ->
                viewGroup.removeView(view)
            }

            // 获取权限状态view
            val permissionDescView = LayoutInflater
                    .from(it)
                    .inflate(R.layout.map_publib_permission_toast_view, viewGroup, false)
            // Uses a different id from the decor path, so a parent view and a decor view can be
            // shown at the same time.
            permissionDescView?.id = R.id.map_permission_desc_in_parentview

            val permissionNameView = permissionDescView?.findViewById<TextView>(R.id.permission_name)
            val permissionDescText = permissionDescView?.findViewById<TextView>(R.id.permission_desc)

            if (!TextUtils.isEmpty(permissionName) && !TextUtils.isEmpty(permissionDesc)) {
                permissionNameView?.text = permissionName
                permissionDescText?.text = permissionDesc

                // 添加view
                viewGroup.addView(permissionDescView)
            }
        }
    }

    /**
     * Removes only from the given group, so it must be the group that was passed to
     * showPermissionDescInParent.
     */
    fun hidePermissionDescInParent(viewGroup: ViewGroup?) {
        viewGroup?.findViewById<View>(R.id.map_permission_desc_in_parentview)?.let {
            viewGroup.removeView(it)
        }
    }
}

/*
 * Shows a permission explanation panel on top of the current Activity by inflating a layout into
 * the window's decor view, and removes it again. Both show overloads store the decor view and the
 * freshly inflated panel in this object's shared state. hidePermissionDesc then removes only the
 * last stored panel from the last stored decor view. If show is called twice without hide in
 * between, the first panel stays attached, because its reference has been overwritten.
 */
package com.didi.sdk.keyreport.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.sdk.keyreport.R

/**
 * 权限说明的显示与隐藏
 */
@SuppressLint("StaticFieldLeak")
object PermissionDescUtil {

    /**
     * The decor view of the last Activity passed to a show call. It stays null until the first
     * such call, which makes hidePermissionDesc a no-op before any show.
     */
    private var decorView: ViewGroup? = null
    /**
     * The panel from the most recent show call. It is replaced on every call, even when the text
     * check fails and the panel is never added.
     */
    private lateinit var rootView: View

    fun hidePermissionDesc() {
        decorView?.apply {
            removeView(this@PermissionDescUtil.rootView)
        }
    }

    fun showPermissionDesc(context: Context?, permission: Permisssion) {
        // A null or non-Activity context returns here without touching the stored state.
        if (context !is Activity) return
        decorView = context.window.decorView as ViewGroup

        // Passing the decor view as parent with attachToRoot false gives the panel its layout
        // params without attaching it. Attaching happens below, and only after the text check
        // passes.
        LayoutInflater.from(context).inflate(R.layout.map_common_permission_desc_view, decorView, false)?.run {
            this@PermissionDescUtil.rootView = this
            val tvPermisstionName = findViewById<TextView>(R.id.permission_name)
            val tvPermisstionDesc = findViewById<TextView>(R.id.permission_desc)
            val permissionName: String
            val permissionDesc: String

            // Each known permission maps to a title and description resource pair. Any other value
            // yields empty strings, so the check below keeps the panel off screen.
            when (permission) {
                Permisssion.LOCTION -> {
                    permissionName = context.getString(R.string.map_permission_loction_title)
                    permissionDesc = context.getString(R.string.map_permission_loction_desc)
                }
                Permisssion.CAMERA -> {
                    permissionName = context.getString(R.string.map_permission_camera_title)
                    permissionDesc = context.getString(R.string.map_permission_camera_desc)
                }
                Permisssion.CONTACT -> {
                    permissionName = context.getString(R.string.map_permission_contacter_title)
                    permissionDesc = context.getString(R.string.map_permission_contacter_desc)
                }
                Permisssion.EXTERNAL_STORAGE -> {
                    permissionName = context.getString(R.string.map_permission_external_storage_title)
                    permissionDesc = context.getString(R.string.map_permission_external_storage_desc)
                }
                Permisssion.RECORD_AUDIO -> {
                    permissionName = context.getString(R.string.map_permission_record_audio_title)
                    permissionDesc = context.getString(R.string.map_permission_record_audio_desc)
                }
                else -> {
                    permissionName = ""
                    permissionDesc = ""
                }
            }

            if (permissionName.isNotEmpty() && permissionDesc.isNotEmpty() && decorView != null) {
                tvPermisstionName.text = permissionName
                tvPermisstionDesc.text = permissionDesc
                decorView?.addView(rootView)
            }
        }
    }

    /**
     * Same flow as the enum overload, but the caller supplies the text. A null or empty name or
     * desc leaves the panel inflated and stored but not attached.
     */
    fun showPermissionDesc(context: Context?, name: String?, desc: String?) {
        if (context !is Activity) return
        decorView = context.window.decorView as ViewGroup

        LayoutInflater.from(context).inflate(R.layout.map_common_permission_desc_view, decorView, false)?.run {
            this@PermissionDescUtil.rootView = this
            val tvPermisstionName = findViewById<TextView>(R.id.permission_name)
            val tvPermisstionDesc = findViewById<TextView>(R.id.permission_desc)
            if (!name.isNullOrEmpty() && !desc.isNullOrEmpty() && decorView != null) {
                tvPermisstionName.text = name
                tvPermisstionDesc.text = desc
                decorView?.addView(rootView)
            }
        }
    }
}

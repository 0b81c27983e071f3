/*
 * Shows a single permission explanation banner on top of an activity's window and removes it
 * again. showPermission turns a Permission value into a title and content from string resources
 * and passes them to showPermissionDesc. That method inflates the banner into the activity's decor
 * view and posts the add to the main thread 300 ms later. The singleton holds the banner view and
 * the decor view between calls; dismissPermissionDesc cancels a pending add, detaches the banner
 * and clears both fields, so the next show starts fresh.
 */
package com.zenvinia.sdk.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.didi.sdk.util.TextUtil
import com.zenvinia.rider.R

@SuppressLint("StaticFieldLeak")
object PermissionDescUtil {
    /**
     * Set from inflation until dismissPermissionDesc runs; while it is set, every show call
     * returns at once, so there is at most one banner.
     */
    private var permissionTipsView: View? = null
    /**
     * Decor view of the activity last passed to showPermissionDesc; the banner is added to it and
     * removed from it.
     */
    private var decorView: ViewGroup? = null
    /**
     * Main-looper handler used only for the delayed add; dismissing clears all of its pending
     * callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun showPermission(context: Context?, permission: Permission) {
        // A null or non-Activity context does nothing.
        val activity = context as? Activity ?: return

        var title = ""
        var content = ""

        when (permission) {
            Permission.LOCATION -> {
                title = activity.getString(R.string.permission_tips_loc_perm_title)
                content = activity.getString(R.string.permission_tips_loc_perm_content)
            }
            Permission.CAMERA -> {
                title = activity.getString(R.string.permission_camera_title)
                content = activity.getString(R.string.permission_camera_desc)
            }
            Permission.CONTACT -> {
                title = activity.getString(R.string.permission_contacter_title)
                content = activity.getString(R.string.permission_contacter_desc)
            }
            Permission.EXTERNAL_STORAGE -> {
                title = activity.getString(R.string.hxz_permission_external_storage_title)
                content = activity.getString(R.string.hxz_permission_external_storage_desc)
            }
            Permission.RECORD_AUDIO -> {
                title = activity.getString(R.string.permission_record_audio_title)
                content = activity.getString(R.string.permission_record_audio_desc)
            }
            Permission.POST_NOTIFICATIONS -> {
                title = activity.getString(R.string.permission_notification_title)
                content = activity.getString(R.string.permission_notification_desc)
            }
            Permission.BLUETOOTH -> {
                title = activity.getString(R.string.permission_bluetooth_title)
                content = activity.getString(R.string.permission_bluetooth_desc)
            }
        }

        // Empty resource text skips the banner.
        if (title.isNotEmpty() && content.isNotEmpty()) {
            showPermissionDesc(activity, title, content)
        }
    }


    /** Same as showPermission. */
    fun showPermissionDesc(context: Context?, permission: Permission) = showPermission(context, permission)

    /** Same as dismissPermissionDesc. */
    fun hidePermissionDesc() = dismissPermissionDesc()

    fun showPermissionDesc(context: Context?, tipsTitle: String?, tipsContent: String?) {
        // A banner that is already inflated, whether still pending or already shown, blocks any
        // new one until it is dismissed.
        if (permissionTipsView != null) return
        val activity = context as? Activity ?: return
        decorView = activity.window.decorView as? ViewGroup
        if (decorView == null) {
            return
        }

        if (permissionTipsView == null) {
            permissionTipsView = LayoutInflater.from(activity).inflate(R.layout.v_permission_tips, decorView, false)
        }

        // Returns without adding when the title or content is empty, or when the view is already a
        // child of the decor view.
        if (TextUtil.isEmpty(tipsTitle) || TextUtil.isEmpty(tipsContent) || decorView!!.indexOfChild(permissionTipsView) >= 0) {
            return
        }

        permissionTipsView!!.findViewById<TextView>(R.id.tips_title).text = tipsTitle
        permissionTipsView!!.findViewById<TextView>(R.id.tips_content).text = tipsContent

        // The add runs 300 ms later on the main thread; a dismiss before then cancels it.
        handler.postDelayed({ decorView!!.addView(permissionTipsView) }, 300)
    }

    fun dismissPermissionDesc() {

        // Nothing to undo if no show has run since the last dismiss.
        if (decorView == null || permissionTipsView == null) {
            return
        }

        // Removes a pending delayed add so the banner cannot appear after it was dismissed.
        handler.removeCallbacksAndMessages(null)

        decorView!!.removeView(permissionTipsView)
        // Clearing both fields lets the next show inflate a new view, possibly into another
        // activity.
        permissionTipsView = null
        decorView = null
    }

}

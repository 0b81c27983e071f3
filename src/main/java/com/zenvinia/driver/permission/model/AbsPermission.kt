/*
 * Decides how one permission request ends: report granted at once, report denied at once, or show
 * the system prompt. Every outcome goes to the subclass's onPermissionGranted or
 * onPermissionDenied hook. While the system prompt is open, a tips card set up through
 * showRationale and showPermissionTips sits on the activity's decor view. hidePermissionTips hides
 * it once the prompt answers or throws. showDialog builds a dialog with up to two buttons through
 * DialogService, which subclasses can use from their denied hook.
 */
package com.zenvinia.driver.permission.model

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.business.api.DialogService
import com.didi.sdk.business.api.DialogServiceProvider
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.permission.PermissionManager
import com.zenvinia.driver.permission.SystemPermissionChecker
import com.zenvinia.rider.R

/**
 * 没有弹权限会直接回调PermissionDenied方法
 */
abstract class AbsPermission : PermissionManager.CheckHandler, PermissionManager.BaseHandler {

    private val checkTime = lazy { hashMapOf<String, Long>() }

    /**
     * Returns 0 only when the permission is already granted. Every other path returns -1,
     * including a system prompt that is still waiting for the user, so the callback, not the
     * return value, carries the final result.
     */
    override fun requestPermission(
        activity: FragmentActivity,
        permission: PermissionManager.Permission,
        callback: PermissionManager.RequestCallback?
    ): Int {
        if (SystemPermissionChecker.isPermissionGranted(null, permission.getName())) {
            // 权限有权限
            onPermissionGranted(activity, callback, permission)
            return 0
        }

        // This runs only after the granted check fails, so a granted permission never reaches the
        // denied hook from here.
        if (SystemPermissionChecker.isPermissionDenied(activity, permission.getName())) {
            // 已拒绝权限后回到应用页面
            onPermissionDenied(activity, callback, permission)
            return -1
        }

        // A non-required permission that PermissionManager already reports as requested is denied
        // without prompting again. Required permissions fall through and are prompted every time.
        if (!permission.isRequired() && PermissionManager.isRequested(permission)) {
            // 软权限每个服务只申请一次权限，申请权限后不能再次申请权限
            onPermissionDenied(activity, callback, permission)
            return -1
        }

        try {
            // The tips card is shown before the system request starts, and both callbacks below
            // hide it before forwarding the result.
            showRationale(activity, permission)
            SystemPermissionChecker.requestPermission(activity, permission,
                object : PermissionManager.RequestCallback {
                    override fun onGranted(permission: PermissionManager.Permission) {
                        hidePermissionTips(activity)
                        onPermissionGranted(activity, callback, permission)
                    }

                    override fun onDenied(permission: PermissionManager.Permission) {
                        hidePermissionTips(activity)
                        onPermissionDenied(activity, callback, permission)
                    }

                })
        } catch (e: Exception) {
            // If showing the rationale or starting the request throws, the card is hidden and the
            // outcome is reported as denied, so the caller's callback still fires.
            e.printStackTrace()
            hidePermissionTips(activity)
            // 处理异常
            onPermissionDenied(activity, callback, permission)
        }

        return -1
    }

    /**
     * 显示权限说明
     *
     * @param activity
     * @param permission
     */
    abstract fun showRationale(activity: FragmentActivity, permission: PermissionManager.Permission)

    abstract fun onPermissionGranted(activity: FragmentActivity, callback: PermissionManager.RequestCallback?, permission: PermissionManager.Permission)

    abstract fun onPermissionDenied(activity: FragmentActivity, callback: PermissionManager.RequestCallback?, permission: PermissionManager.Permission)


    fun showPermissionTips(activity: FragmentActivity, title: String, content: String) {
        // If the decor view is not a FrameLayout, no card is shown and the method returns quietly.
        val rootView = activity.window.decorView as? FrameLayout ?: return
        // Reusing an attached permissionTips view means repeated calls update the texts instead of
        // adding another card. With attachToRoot true, inflate returns rootView itself, so the
        // lookups below search from the decor view.
        var permissionView = rootView.findViewById<View>(R.id.permissionTips)

        if (permissionView == null) {
            permissionView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_permission_tips_card, rootView, true)
        }

        permissionView.findViewById<KfTextView>(R.id.titleView).text = title
        permissionView.findViewById<KfTextView>(R.id.contentView).text = content

        permissionView.visibility = View.VISIBLE
    }

    /**
     * Only sets the card to GONE. The view stays attached and is found again by the next
     * showPermissionTips call.
     */
    fun hidePermissionTips(activity: FragmentActivity) {
        (activity.window.decorView as? FrameLayout)?.let {
            val permissionView = it.findViewById<View>(R.id.permissionTips)
            if (permissionView != null) {
                permissionView.visibility = View.GONE
            }
        }

    }

    /**
     * 显示带取消和确认按钮的弹窗，按钮文案为空时不添加对应按钮
     */
    protected fun showDialog(
        activity: FragmentActivity,
        title: String? = null,
        content: String? = null,
        cancelText: String? = null,
        cancelAction: Runnable? = null,
        confirmText: String? = null,
        confirmAction: Runnable? = null,
        event: DialogServiceProvider.DialogInfo.TrackEvent? = null
    ): DialogFragment? {
        // A button is added only for a non-null label, so a null cancelText or confirmText leaves
        // that button out. Cancel is type 2 and is added first. Confirm is type 1 and highlighted.
        val builder = DialogServiceProvider.DialogInfo.Builder()
            .setTitle(title)
            .setContent(content)
            .setTrackEvent(event)
        if (cancelText != null) {
            builder.addButton(DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                .setText(cancelText)
                .setType(2)
                .build()
            )
        }
        if (confirmText != null) {
            builder.addButton(
                DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                    .setText(confirmText)
                    .setType(1)
                    .setHighlight(true)
                    .build()
            )
        }
        // The primary action runs confirmAction and the secondary action runs cancelAction. When
        // the matching Runnable is null, pressing that button runs nothing here.
        return DialogService.getInstance().createInterceptableDialogFragment(activity, builder.build(), object : DialogServiceProvider.InterceptCallback {

            override fun runPrimaryAction(info: String?, response: BaseNetResponse?, errorMsg: String?) {
                confirmAction?.run()
            }

            override fun runSecondaryAction(info: String?, response: BaseNetResponse?, errorMsg: String?) {
                cancelAction?.run()
            }
        })
    }
}

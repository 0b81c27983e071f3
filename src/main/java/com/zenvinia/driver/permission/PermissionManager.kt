/*
 * Central place to request a runtime permission and to remember which permissions were already
 * asked for. requestPermission takes the app's top Activity and finds a handler in
 * permissionHandlers by the permission's handler class. That handler runs the request and reports
 * to the callback. The asked-for state is a boolean per permission name in a key-value storage,
 * written by markRequested and read by both isRequested overloads. A helper shows a toast on the
 * UI thread asking the user to change the setting themselves.
 */
package com.zenvinia.driver.permission

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.ToastService
import com.didi.sdk.foundation.storage.KVStorage
import com.didi.sdk.foundation.storage.KVStorageFactory
import com.didi.sdk.tools.utils.AndroidUtil
import com.zenvinia.driver.permission.model.AbsPermission
import com.zenvinia.driver.permission.model.CameraPermission
import com.zenvinia.driver.permission.model.LocationPermission
import com.zenvinia.driver.permission.model.PhoneInfoPermission
import com.zenvinia.driver.permission.model.RecordPermission
import com.zenvinia.driver.permission.model.SdCardPermission
import com.zenvinia.rider.R

/**
 * 权限请求
 */
object PermissionManager {

    /**
     * Describes one permission: the name used as its storage key, its codes, the class of the
     * handler that serves it, and two flags.
     */
    interface Permission {
        fun getName(): String

        fun getRequestCode(): Int

        fun getPermissionCode(): Int

        fun getHandlerClass(): Class<out BaseHandler>

        fun isRequired(): Boolean

        fun isDeferred(): Boolean
    }

    interface BaseHandler {
        /**
         * The returned Int is what requestPermission passes straight back to its own caller.
         */
        fun requestPermission(activity: FragmentActivity, permission: Permission, callback: RequestCallback?): Int
    }


    interface CheckHandler {
        /**
         * 权限检测配置
         */
        class Config {

            private val priority = 1

            private val timeoutMillis = 0L

            private val enabled = false

            companion object

        }
    }

    interface RequestCallback {
        /**
         * 已授权
         */
        fun onGranted(permission: Permission)

        /**
         * 被拒绝
         */
        fun onDenied(permission: Permission)
    }

    interface CheckCallback : RequestCallback

    /**
     * Entries are stored under each permission's name, and nothing here removes them.
     */
    private val storage: KVStorage = KVStorageFactory().createStorage("kfpermis")

    /**
     * 请求权限
     *
     * @param permission 权限
     * @param callback   回调
     */
    @JvmStatic
    @JvmOverloads
    @Throws(NullPointerException::class)
    fun requestPermission(permission: Permission, callback: RequestCallback?): Int {
        // Without a top Activity, debuggable builds throw IllegalStateException, while other
        // builds return 0 without calling the callback.
        val activity = ContextProviderService.getInstance().topActivity
        activity?.let {
            // A handler class missing from permissionHandlers throws the NullPointerException that
            // this method declares.
            val handler = permissionHandlers[permission.getHandlerClass()]
                ?: throw NullPointerException("No permission request handler was found.")
            return handler.requestPermission(activity, permission, callback)
        }
        if (AppInfoService.getInstance().isDebuggable) {
            throw IllegalStateException("No Activity context was found.")
        }
        return 0
    }

    /**
     * 标记为请求过某权限
     */
    fun markRequested(permission: Permission) {
        storage.putBoolean(permission.getName(), true)
    }

    fun isRequested(permission: Permission): Boolean {
        return storage.getBoolean(permission.getName(), false)
    }

    /**
     * 是否请求过（被拒绝过）该名称的权限
     */
    fun isRequested(name: String): Boolean {
        // Does the same lookup as the Permission overload for callers that hold only the name; a
        // name never stored reads as false.
        return storage.getBoolean(name, false)
    }

    /**
     * 提示用户自行前往设置
     */
    @JvmStatic
    fun showGoToSettingsToast(context: Context) {
        // Wrapped in runOnUiThread with the given context so the toast is posted from the UI
        // thread.
        AndroidUtil.runOnUiThread(context, Runnable { ToastService.getInstance().showToast(context.getString(R.string.pls_go_settings_by_yourself)) })
    }

    /**
     * Keyed by class so that a permission's getHandlerClass() finds its instance. Each value is
     * the shared instance from getInstance or instance.
     */
    private val permissionHandlers = hashMapOf<Class<out AbsPermission>, AbsPermission>(
        LocationPermission::class.java to LocationPermission.getInstance(),
        CameraPermission::class.java to CameraPermission.getInstance(),
        RecordPermission::class.java to RecordPermission.getInstance(),
        SdCardPermission::class.java to SdCardPermission.getInstance(),
        PhoneInfoPermission::class.java to PhoneInfoPermission.instance
    )
}

/*
 * Answers whether an Android permission is granted and routes permission requests and settings
 * visits through a headless CheckFragment attached to the activity. The companion's static entry
 * points check grants in one of three ways: below M every permission counts as granted, on M and
 * later apps targeting below M are checked through app ops by reflection, and all others use
 * checkSelfPermission. CheckFragment keeps maps keyed by each permission's code that hold the
 * permission and its callback. System dialog results are answered in onRequestPermissionsResult,
 * while onStart answers settings visits on every start and deferred permissions only on the first
 * start. Denials are marked in PermissionManager, which isPermissionDenied reads together with the
 * rationale flag.
 */
package com.zenvinia.driver.permission

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Binder
import android.os.Build
import android.util.SparseArray

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.business.api.AppStateService
import com.didi.sdk.business.api.AppStateServiceProvider
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.LogService
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.driver.util.PermissionHelper

class SystemPermissionChecker {
    companion object {

        @JvmOverloads
        @JvmStatic
        fun isPermissionGranted(context: Context?, permission: String): Boolean {
            // A null context falls back to the app-wide context from ContextProviderService.
            val ctx: Context = context ?: ContextProviderService.getInstance().context
            // Starts as granted, so below M, where there are no runtime permissions, the result is
            // true without any check.
            var result = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Apps targeting below M get their permissions at install, and checkSelfPermission
                // keeps reporting them granted even after the user revokes them, so the app-ops
                // mode is read instead.
                if (PermissionHelper.getTargetSdkVersion(ctx) < Build.VERSION_CODES.M) {
                    result = checkAppOpsPermission(ctx, permission)
                } else if (ctx.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false
                }
            }
            return result
        }


        @JvmOverloads
        @JvmStatic
        private fun checkAppOpsPermission(context: Context?, permission: String): Boolean {
            // Permissions with no app-ops mapping count as granted; for example READ_CONTACTS
            // gives a null op name and true.
            val opName = toOpName(permission) ?: return true

            val ctx: Context = context ?: ContextProviderService.getInstance().context
            val service = SystemUtils.getSystemService(ctx, Context.APP_OPS_SERVICE)
            // If the service cannot be obtained as an AppOpsManager, the permission is treated as
            // granted.
            if (service !is AppOpsManager) return true
            // Only MODE_ALLOWED counts as granted. A null package name falls back to an empty
            // string.
            return checkOp(service, opName, WsgSecInfo.packageName() ?: "") == AppOpsManager.MODE_ALLOWED
        }

        fun shouldShowRationale(activity: Activity, permission: String): Boolean {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }

        @Throws(Exception::class)
        fun requestPermission(activity: FragmentActivity, permission: PermissionManager.Permission,
                              listener: PermissionManager.RequestCallback?) {
            // getOrCreate attaches the fragment before returning, so requestPermissions runs on an
            // attached fragment.
            CheckFragment.getOrCreate(activity).requestPermission(permission, listener)
        }

        /**
         * Denied for good: not granted, denied before (PermissionManager marks each denial) and the
         * system offers no rationale any more, so a new request would not show its dialog.
         */
        fun isPermissionDenied(activity: Activity, permission: String): Boolean {
            // A permission that has never been denied through this fragment is not yet marked in
            // PermissionManager, so this returns false even when the permission is not granted.
            return !isPermissionGranted(activity, permission)
                    && PermissionManager.isRequested(permission)
                    && !shouldShowRationale(activity, permission)
        }

        /**
         * Opens the app's system settings page; when the activity starts again the listener gets
         * the permission's state at that time.
         */
        fun openPermissionSettings(activity: FragmentActivity, permission: PermissionManager.Permission,
                                   listener: PermissionManager.RequestCallback?) {
            CheckFragment.getOrCreate(activity).openSettings(permission, listener)
        }

        fun registerPermissionRequest(activity: FragmentActivity, permission: PermissionManager.Permission,
                                      listener: PermissionManager.RequestCallback?) {
            // Records the callback without showing a dialog. It is answered on the first onStart
            // if the permission is deferred, or by onRequestPermissionsResult if a result comes
            // back for the same code.
            CheckFragment.getOrCreate(activity).registerRequest(permission, listener)
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        private fun toOpName(permission: String): String? {
            // Each returned string is looked up as a field name of AppOpsManager by checkOp, so
            // the five cases must match those field names exactly.
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> return "OP_FINE_LOCATION"
                Manifest.permission.READ_PHONE_STATE -> return "OP_READ_PHONE_STATE"
                Manifest.permission.CAMERA -> return "OP_CAMERA"
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "OP_WRITE_EXTERNAL_STORAGE"
                Manifest.permission.RECORD_AUDIO -> return "OP_RECORD_AUDIO"
            }
            return null
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        private fun checkOp(ao: AppOpsManager, opName: String, pkgName: String): Int {
            try {
                // Reads the op's integer code from the field named opName, then invokes
                // checkOp(int, int, String) with the calling uid and package name, and returns its
                // mode.
                val field = AppOpsManager::class.java.getDeclaredField(opName)
                field.isAccessible = true
                val value = field.get(ao) as Int
                val m = AppOpsManager::class.java.getDeclaredMethod("checkOp", Int::class.java, Int::class.java, String::class.java)
                m.isAccessible = true
                return m.invoke(ao, value, Binder.getCallingUid(), pkgName) as Int
            } catch (e: Exception) {
                // Any reflection failure, such as a missing field, a missing method or a wrong
                // type, is logged and reported as MODE_ALLOWED, so the permission counts as
                // granted.
                LogService.getInstance().logNotice(
                        "SystemPermissionChecker -> Failed to checkOpsPermission for targetApi 19. ", e.message)
                return AppOpsManager.MODE_ALLOWED
            }

        }
    }

    /**
     * permission请求fragment
     */
    class CheckFragment : Fragment(), AppStateServiceProvider.ForegroundStateChangeListener {

        //需要保存的请求权限，key为请求码
        private val requestedPermissions = SparseArray<PermissionManager.Permission>()

        //首次onStart时检查并回调结果的权限，key为请求码
        private val deferredPermissions = SparseArray<PermissionManager.Permission>()

        //去设置页的权限，回到页面(onStart)时回调当时的授权状态，key为请求码
        private val settingsPermissions = SparseArray<PermissionManager.Permission>()

        //请求码和回调监听的map
        private val requestCallbacks = SparseArray<PermissionManager.RequestCallback?>()

        /**
         * Stays true until the first onStart, which answers deferredPermissions once and then
         * flips this flag.
         */
        private var firstStartPending = true

        companion object {

            /**
             * Reuses the fragment found under the fixed tag, so all callers on one activity share
             * the same maps and callbacks.
             */
            fun getOrCreate(activity: FragmentActivity): CheckFragment {
                val manager = activity.supportFragmentManager

                var fragment: Fragment? = manager.findFragmentByTag("KfCheckFragment")
                if (fragment == null) {
                    fragment = CheckFragment()
                    val trasanction = manager.beginTransaction().add(fragment, "KfCheckFragment")
                    // Both branches finish the add before returning: commitNow on N and later, and
                    // commit followed by executePendingTransactions below N. The AllowingStateLoss
                    // variants let this run after the state has been saved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        trasanction.commitNowAllowingStateLoss()
                    } else {
                        trasanction.commitAllowingStateLoss()
                        manager.executePendingTransactions()
                    }
                }
                return fragment as CheckFragment
            }
        }

        init {
            // Each new instance registers itself as a foreground-state listener with
            // AppStateService.
            AppStateService.getInstance().addForegroundStateListener(this)
        }

        @JvmOverloads
        fun requestPermission(permission: PermissionManager.Permission,
                              listener: PermissionManager.RequestCallback?) {
            // On CAMERA below M the answer is given at once by checkCameraAvailable, and nothing
            // is recorded in the maps.
            if (Manifest.permission.CAMERA == permission.getName()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkCameraAvailable(permission, listener)
            } else {
                launchPermissionRequest(permission, listener, false)
            }
        }

        /**
         * 6.0以下没有运行时权限，通过尝试打开相机判断是否授权
         */
        private fun checkCameraAvailable(permission: PermissionManager.Permission,
                                         callback: PermissionManager.RequestCallback?) {
            var camera: Camera? = null
            try {
                // Camera.open() returns null when there is no back camera, so reading parameters
                // then throws and the result is onDenied, as it is for a refused or busy camera.
                // runCatching in finally swallows errors from release.
                camera = Camera.open()
                val parameters = camera.parameters
                camera.parameters = parameters
                callback?.onGranted(permission)
            } catch (e: Exception) {
                callback?.onDenied(permission)
            } finally {
                runCatching { camera?.release() }
            }
        }

        private fun launchPermissionRequest(permission: PermissionManager.Permission,
                                             listener: PermissionManager.RequestCallback?,
                                             isSystemPermission: Boolean) {
            recordRequest(permission, listener)
            // The permission code serves both as the request code and as the key in every map, so
            // two pending requests with the same code share one entry.
            this.requestPermissions(arrayOf(permission.getName()), permission.getPermissionCode())
        }

        //记录请求来源
        private fun recordRequest(permission: PermissionManager.Permission,
                                  listener: PermissionManager.RequestCallback?) {
            val code = permission.getPermissionCode()
            // SparseArray.append replaces the value when the key already exists, so a repeated
            // code overwrites the earlier permission and callback.
            requestedPermissions.append(code, permission)
            requestCallbacks.append(code, listener)
            if (permission.isDeferred()) {
                deferredPermissions.append(code, permission)
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int,
                                                permis: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permis, grantResults)
            // Only the first name and result are read, which matches the single-name arrays sent
            // by launchPermissionRequest. An empty result array, as from a cancelled request,
            // returns early and leaves the entries in place.
            val permissionName = permis.getOrNull(0)
            val grantResult = grantResults.getOrNull(0) ?: return
            if (permissionName != null) {
                val requestedPermission = requestedPermissions.get(requestCode, null)
                // The stored permission is used only if its own code still equals the request
                // code. Otherwise no callback runs, but the entries are still removed below.
                val permission = if(requestCode == requestedPermission?.getPermissionCode()) requestedPermission else null

                if (permission != null) {
                    val listener = requestCallbacks.get(requestCode, null)
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        listener?.onGranted(permission)
                    } else {
                        // Marking each denial is what lets isPermissionDenied tell a refused
                        // permission from one that was never asked.
                        PermissionManager.markRequested(permission)
                        listener?.onDenied(permission)
                    }
                }
                // Entries are removed whether or not a callback ran. deferredPermissions is not
                // touched here, so a deferred permission can also be answered on the first
                // onStart.
                requestedPermissions.remove(requestCode)
                requestCallbacks.remove(requestCode)
            }
        }

        fun registerRequest(permission: PermissionManager.Permission,
                            listener: PermissionManager.RequestCallback?) {
            recordRequest(permission, listener)
        }

        fun openSettings(permission: PermissionManager.Permission,
                         listener: PermissionManager.RequestCallback?) {
            val code = permission.getPermissionCode()
            // The user may change the grant on the settings page, so the answer waits until the
            // fragment starts again after the user returns.
            settingsPermissions.append(code, permission)
            requestCallbacks.append(code, listener)
            PermissionHelper.openAppSettings(requireActivity())
        }

        override fun onStart() {
            super.onStart()
            // Each settings entry is answered once. For example, if the user opens settings,
            // grants the permission and comes back, onStart calls onGranted, and its callback is
            // removed.
            for (i in 0 until settingsPermissions.size()) {
                val key = settingsPermissions.keyAt(i)
                val permission = settingsPermissions.valueAt(i)
                val listener = requestCallbacks.get(key, null)
                requestCallbacks.remove(key)
                if (isPermissionGranted(requireActivity(), permission.getName())) {
                    listener?.onGranted(permission)
                } else {
                    listener?.onDenied(permission)
                }
            }
            settingsPermissions.clear()
            // Settings results are checked on every start, but deferred permissions are checked
            // only on the first.
            if (!firstStartPending) {
                return
            }
            firstStartPending = false

            for (i in 0 until deferredPermissions.size()) {
                val key = deferredPermissions.keyAt(i)
                val permission = deferredPermissions.valueAt(i)
                if (isPermissionGranted(requireActivity(), permission.getName())) {
                    // Deferred callbacks stay in requestCallbacks, so a later system result for
                    // the same code can still reach the same listener.
                    requestCallbacks.get(key, null)?.onGranted(permission)
                } else {
                    requestCallbacks.get(key, null)?.onDenied(permission)
                }
            }
            deferredPermissions.clear()
        }
    }
}

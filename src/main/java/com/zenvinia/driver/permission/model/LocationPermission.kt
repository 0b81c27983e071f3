/*
 * Handles the result of a location permission request: after a grant it checks the device location
 * switch state, and after a denial it warns the user. The state lookup runs inside
 * Schedulers.executeInSequence, and the result is posted to the main thread and sent to a
 * SwitchStateCheckCallback. That callback either reports the grant directly or routes through
 * openLocationTogglePage. Request code 1, used by OnStartOffPermission, gets an in-activity
 * dialog. Other request codes get a home message whose action opens a resolved page path.
 */
package com.zenvinia.driver.permission.model

import androidx.fragment.app.FragmentActivity
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.HomeMessageService
import com.didi.sdk.business.api.PageJumpService
import com.didi.sdk.tools.utils.Schedulers
import com.didichuxing.bigdata.dp.locsdk.PermissionSwitchUtils
import com.zenvinia.driver.permission.PermissionManager
import com.zenvinia.driver.util.AppUtils
import com.zenvinia.driver.util.PermissionHelper
import com.zenvinia.driver.util.getString2
import com.zenvinia.rider.R

class LocationPermission private constructor() : AbsPermission() {

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so the single instance is built once, on the
         * first getInstance call; the private constructor rules out other instances.
         */
        private val lazyInstance = lazy {
            LocationPermission()
        }

        fun getInstance(): LocationPermission {
            return lazyInstance.value
        }
    }

    /**
     * Each checkSwitchState run calls exactly one of these methods, always from the block posted
     * to the main thread.
     */
    interface SwitchStateCheckCallback {
        fun onSwitchUnknown(target: PermissionManager.Permission)
        fun onSwitchClosed(target: PermissionManager.Permission)
        fun onGpsOnly(target: PermissionManager.Permission)
        fun onNetworkOnly(target: PermissionManager.Permission)
    }

    /**
     * The grant is not reported here; callback.onGranted fires only after the switch check, either
     * directly for an unknown state or first thing inside openLocationTogglePage.
     */
    override fun onPermissionGranted(activity: FragmentActivity, callback: PermissionManager.RequestCallback?, permission: PermissionManager.Permission) {
        checkSwitchState(permission, object : SwitchStateCheckCallback {
            override fun onSwitchUnknown(target: PermissionManager.Permission) {
                callback?.onGranted(target)
            }

            override fun onSwitchClosed(target: PermissionManager.Permission) {
                openLocationTogglePage(activity, callback, target, PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_CLOSE)
            }

            override fun onGpsOnly(target: PermissionManager.Permission) {
                openLocationTogglePage(activity, callback, target, PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY)
            }

            override fun onNetworkOnly(target: PermissionManager.Permission) {
                openLocationTogglePage(activity, callback, target, PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY)
            }

        })
    }

    /**
     * The denial is reported before any UI is shown, so callers learn the result even if the
     * dialog or message is never seen.
     */
    override fun onPermissionDenied(activity: FragmentActivity, callback: PermissionManager.RequestCallback?, permission: PermissionManager.Permission) {
        callback?.onDenied(permission)

        // 出车场景直接弹窗
        if (permission.getRequestCode() == 1) {
            showPermissionDeniedDialogOnStartOff(activity)
        } else {
            // Non-start-off requests, such as codes 0 and 2, publish a home message whose button
            // leads to the path resolved for "permis_settings".
            val path = PageJumpService.getInstance().resolvePath("permis_settings")
            sendDialogMessage(permission, "定位权限使用说明", "为了便于为您匹配订单和导航、加载区域热力图、参与区域的安全教育和优惠活动，请前往设置里开启位置权限", "去设置", path)
        }
    }

    override fun showRationale(activity: FragmentActivity, permission: PermissionManager.Permission) {
        showPermissionTips(activity, "定位权限使用说明", "用于基于定位的订单匹配和导航、区域热力图展示、基于定位城市的安全教育课程推送及安全协议签署")
    }

    /**
     * Cancel has no action; only the settings button runs PermissionHelper.openAppSettings with
     * the same activity.
     */
    private fun showPermissionDeniedDialogOnStartOff(activity: FragmentActivity) {
        showDialog(
            activity,
            getString2(R.string.driver_sdk_permission_description_background_denied_location),
            null,
            getString2(R.string.driver_sdk_cancel), null,
            getString2(R.string.driver_sdk_go_setting),
            Runnable { PermissionHelper.openAppSettings(activity) }
        )
    }

    /**
     * The runtime permission is held, so the grant is reported first; the switch problem is then
     * surfaced separately, with the same text as the denial message but the "loc_toggle_page"
     * path.
     */
    private fun openLocationTogglePage(activity: FragmentActivity, callback: PermissionManager.RequestCallback?, permission: PermissionManager.Permission, state: PermissionSwitchUtils.PermissionSwitchState) {
        callback?.onGranted(permission)

        // 出车场景直接弹窗
        if (permission.getRequestCode() == 1) {
            showToggleErrorDialogOnStartOff(activity, state)
        } else {
            val path = PageJumpService.getInstance().resolvePath("loc_toggle_page")
            sendDialogMessage(permission, "定位权限使用说明", "为了便于为您匹配订单和导航、加载区域热力图、参与区域的安全教育和优惠活动，请前往设置里开启位置权限", "去设置", path)
        }
    }

    /**
     * Any state other than the three listed leaves title, content and okText null when they are
     * passed to showDialog.
     */
    private fun showToggleErrorDialogOnStartOff(activity: FragmentActivity, state: PermissionSwitchUtils.PermissionSwitchState) {
        var title: String? = null
        var content: String? = null
        var okText: String? = null

        when (state) {
            PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_CLOSE -> {
                title = getString2(R.string.txt_title_permission_location_switch_close)
                content = getString2(R.string.txt_content_permission_location_switch_close)
                okText = getString2(R.string.txt_dialog_permission_open)
            }
            // GPS-only and network-only share the title and the change button label and differ
            // only in content.
            PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY -> {
                title = getString2(R.string.txt_titlet_permission_location_service_error)
                content = getString2(R.string.txt_content_permission_location_switch_gps_only)
                okText = getString2(R.string.txt_dialog_permission_change)
            }

            PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY -> {
                title = getString2(R.string.txt_titlet_permission_location_service_error)
                content = getString2(R.string.txt_content_permission_power_save_mode)
                okText = getString2(R.string.txt_dialog_permission_change)
            }

            else -> {
                // never reach
            }

        }
        // Confirming hands the original state to AppUtils.showSwitchErrorDialog, so that follow-up
        // matches the detected switch problem.
        showDialog(activity, title, content, getString2(R.string.cancel), null, okText, Runnable {
            AppUtils.showSwitchErrorDialog(activity, state)
        })
    }

    private fun sendDialogMessage(permission: PermissionManager.Permission, tips: String, content: String, okText: String, nextPath: String) {

        // The message id joins name, request code and permission code; for
        // OnHomePageShowPermission this gives "android.permission.ACCESS_FINE_LOCATION01", so each
        // request scenario gets its own id.
        HomeMessageService.getInstance().publishMessage(
            "${permission.getName()}${permission.getRequestCode()}${permission.getPermissionCode()}",
            1,
            200,
            tips,
            content,
            "kfdriver",
            okText,
            nextPath,
            true
        )
    }

    private fun sendHomeMessage(permission: PermissionManager.Permission) {
        val messageId = "${permission.getName()}${permission.getRequestCode()}${permission.getPermissionCode()}"
        HomeMessageService.getInstance().publishSimpleMessage(messageId,
            1,
            200,
            messageId)
    }

    /**
     * 检查定位开关状态，并通过 callback 回调结果。
     */
    private fun checkSwitchState(permission: PermissionManager.Permission, callback: SwitchStateCheckCallback) {
        // The lookup and the callback run on different schedulers, so the callback result always
        // arrives after this method returns.
        Schedulers.executeInSequence {
            val contextProviderService = ContextProviderService.getInstance()
            val state = PermissionSwitchUtils.a(contextProviderService.getContext())
            Schedulers.postToMainThread {
                // The return@postToMainThread in each matched branch skips the final line, while a
                // null state or an unmatched one falls through to onSwitchUnknown.
                if (state != null) {
                    when (state) {
                        PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_CLOSE -> {
                            callback.onSwitchClosed(permission)
                            return@postToMainThread
                        }

                        PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_GPS_ONLY -> {
                            callback.onGpsOnly(permission)
                            return@postToMainThread
                        }

                        PermissionSwitchUtils.PermissionSwitchState.LOCATION_SWITCH_NETWORK_ONLY -> {
                            callback.onNetworkOnly(permission)
                            return@postToMainThread
                        }

                        else -> {
                        }
                    }
                }
                callback.onSwitchUnknown(permission)
            }
        }
    }
}

/*
 * Asks for location permission only while the Apollo toggle kf_loc_permission_config is on and
 * recent denials stay under its limit. checkLocPermission returns early when either argument is
 * null, when the permission is already granted, or when isWithinRequestLimit refuses. Otherwise it
 * waits one second, shows a tip view and requests both location permissions. Each denial adds the
 * current time, as a string, to a set kept in CarPreferences. isWithinRequestLimit counts the
 * entries younger than the interval, and recordRequestTime prunes old entries once the set grows
 * large.
 */
package com.zenvinia.onecar.lorretro.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import com.didi.commoninterfacelib.permission.PermissionCallback
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.utils.Utils
import com.zenvinia.rider.R
import com.zenvinia.sdk.permission.PermissionTips

/**
 * LorreTro 定位权限引导工具类
 * 当用户未授予定位权限时，弹窗提示用户授权
 */
class LorreTroPermissionUtil {

    companion object {
        private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        /**
         * 检查定位权限，若未授权且未超出请求频次限制，则延迟弹窗引导用户授权
         * @param permissionContext 用于发起权限请求的 PermissionContext
         */
        @JvmStatic
        fun checkLocPermission(context: Context?, permissionContext: PermissionContext?) {
            if (context == null || permissionContext == null) {
                return
            }
            if (PermissionUtil.hasPermissions(context, locationPermissions)) {
                return
            }
            if (!isWithinRequestLimit()) {
                return
            }
            // The posted block casts context to Activity for PermissionTips, so callers must pass
            // an Activity; the one-second delay runs on the UI thread handler.
            UiThreadHandler.postDelayed({
                val tipView = PermissionTips.showTips(
                    context as Activity,
                    Utils.getStringRes(R.string.permission_tips_loc_perm_title),
                    Utils.getStringRes(R.string.permission_tips_loc_perm_content)
                )
                PermissionUtil.requestPermissions(permissionContext, object : PermissionCallback {
                    override fun isAllGranted(isAll: Boolean, request: Array<out String>?) {
                        tipView?.removeFromParent()
                        // The tip is removed whatever the outcome, but only a denial is recorded,
                        // so granting leaves the deny record unchanged.
                        if (!isAll) {
                            recordRequestTime()
                        }
                    }
                }, locationPermissions, false)
            }, 1000)
        }

        private fun getFrequencyConfig(): Pair<Long, Int> {
            val toggle = Apollo.getToggle("kf_loc_permission_config")
            val exp = toggle.getExperiment()
            // interval is read in hours and limit as a count: the defaults of 24 and 2 give
            // 86,400,000 ms and two denials.
            val intervalMs = (exp.getParam("interval", 24) as Number).toInt() * 60 * 60 * 1000L
            val limit = exp.getParam("limit", 2) as Int
            return Pair(intervalMs, limit)
        }

        private fun recordRequestTime() {
            val (intervalMs, limit) = getFrequencyConfig()
            val currentTime = System.currentTimeMillis()
            val carPreferences = CarPreferences.getInstance()
            var requestRecord: MutableSet<String>? = carPreferences.getLocPermissionDenyRecord()
            if (requestRecord == null) {
                requestRecord = LinkedHashSet()
            }

            requestRecord.add(currentTime.toString())

            // Pruning only starts above limit * 2 entries, which is five with the default limit,
            // and drops entries older than the interval; an unparsable entry makes that pruning
            // step skip for this call.
            if (requestRecord.size > limit * 2) {
                try {
                    val deleteTime = requestRecord.filter { timeStr ->
                        currentTime - timeStr.toLong() > intervalMs
                    }
                    requestRecord.removeAll(deleteTime)
                } catch (_: Exception) {
                }
            }

            carPreferences.setLocPermissionDenyRecord(requestRecord)
        }

        private fun isWithinRequestLimit(): Boolean {
            val toggle = Apollo.getToggle("kf_loc_permission_config")
            if (!toggle.allow()) {
                return false
            }

            val (intervalMs, limit) = getFrequencyConfig()
            val currentTime = System.currentTimeMillis()
            val carPreferences = CarPreferences.getInstance()
            val requestRecord = carPreferences.getLocPermissionDenyRecord()
            // A null record counts as 0; an unparsable entry wipes the whole record and lets the
            // prompt show.
            val recentRequestCount = try {
                requestRecord
                    ?.filter { timeStr -> currentTime - timeStr.toLong() < intervalMs }
                    ?.size
                    ?: 0
            } catch (_: Exception) {
                carPreferences.setLocPermissionDenyRecord(null)
                return true
            }

            // With limit 2, two denials in the last 24 hours block prompts until the older one
            // ages out.
            return recentRequestCount < limit
        }
    }
}

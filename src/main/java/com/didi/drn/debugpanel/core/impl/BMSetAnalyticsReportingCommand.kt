/*
 * Handles the turbo module command that switches offline tracking reporting on or off. When the
 * parameter map carries isOn, the value is copied into EnvManager, into EnvDRNDownloadManager and
 * into the sp_drn_bundle_env preferences, and the promise resolves with a success status. Without
 * that key, nothing changes and the promise resolves with a missing-parameters status.
 */
package com.didi.drn.debugpanel.core.impl

import android.content.Context
import com.didi.common.map.model.ResponseStatusHelper
import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.AbsTurboModuleCommand
import com.didi.drn.debugpanel.util.buildResponse
import com.didi.drn.download.pkg.env.EnvDRNDownloadManager
import com.didi.drn.util.Logger
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.env.EnvManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap

@ServiceProvider
class BMSetAnalyticsReportingCommand : AbsTurboModuleCommand() {
    override fun getCommandName(): String = "BMSetAnalyticsReporting"

    override fun executeCommand(
        reactContext: ReactApplicationContext,
        param: ReadableMap?,
        promise: Promise?
    ) {

        // A null param makes the safe call yield null, and the elvis turns that into false, so a
        // missing map takes the missing-parameter branch just like a missing key.
        if (param?.hasKey("isOn") ?: false) {
            val isOn = param?.getBoolean("isOn") ?: false
            // Both managers get the same value so the bundle environment and the download side
            // agree at once, without waiting for the preference write.
            EnvManager.offlineTrackReportStatus = isOn
            EnvDRNDownloadManager.offlineTrackReportStatus = isOn
            val sharedPreferences = SystemUtils.getSharedPreferences(DRNBundleManager.context, Context.MODE_PRIVATE, "sp_drn_bundle_env")
            // apply writes to disk asynchronously, so the stored value may lag briefly behind the
            // in-memory flags set above.
            sharedPreferences.edit().putBoolean("key_offline_track_report_status", isOn).apply()
            promise?.resolve(buildResponse {
                ResponseStatusHelper.applyStatus(DebugPanelStatus.SUCCESS, this, "成功")
            });
        } else {
            promise?.resolve(buildResponse {
                ResponseStatusHelper.applyStatus(DebugPanelStatus.MISSING_PARAMETERS, this, "缺少参数isOn")
            });
        }

        Logger.log("DRN-turbo-module", "获取埋点上报的开关状态完成")
    }
}

/*
 * Receives the outcome of the offline bundle lookup started by
 * DRNServiceManager.launchHeadlessJsTask. It holds the application, task config and caller
 * listener needed to continue. A failure ends the task for the caller, while a success builds the
 * instance info and passes it to fetchReactHost.
 */
package com.didi.drn

import android.app.Application

import com.didi.drn.core.DRNHeadlessJsTaskConfig
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.datamodel.DRNInstanceState
import com.didi.drn.headlesstask.DRNHeadlessJsTaskEventListener
import com.didi.drn.offline.DRNOfflineBundleProcessor
import com.didi.drn.util.Logger
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.jstasks.HeadlessJsTaskConfig

class OfflineStartTaskListener(
    val config: DRNHeadlessJsTaskConfig,
    val application: Application,
    val taskContext: HeadlessJsTaskConfig,
    val listener: DRNHeadlessJsTaskEventListener
) : DRNOfflineBundleProcessor.LoadDRNOfflinePkgListener {
    override fun onError(errorCode: Int, errorMsg: String, errorTitle: String) {
        Logger.log(
            DRNServiceManager.TAG,
            "onError() called with: errorCode = $errorCode, errorMsg = $errorMsg, errorTitle = $errorTitle"
        )
        // Sends the lookup error with its original code, then finishes with id -1. This is the
        // same terminal pair DRNServiceManager uses when a host or context is missing.
        listener.onError(
            errorCode,
            Throwable("get bundle is error, errorCode = $errorCode, errorMsg = $errorMsg, errorTitle = $errorTitle"),
            true
        )
        listener.onHeadlessJsTaskFinish(-1)
    }

    override fun onSuccess(
        offlineConfig: DRNInstanceConfig,
        data: DrnBundleMeta?
    ) {
        Logger.log(DRNServiceManager.TAG, "findOfflineBundle is suc")
        // Pairs the caller's config with the resolved offlineConfig. The BundleKey versions still
        // come from the caller's config, not from offlineConfig. The call goes through the UI
        // thread, as on the local path.
        UiThreadUtil.runOnUiThread {
            DRNServiceManager.fetchReactHost(
                application, DRNInstanceInfo(
                    config, offlineConfig, DRNInstanceState.UNKNOWN,
                    null, null, null,
                    BundleKey(
                        config.businessVersion,
                        config.baseVersion,
                        config.mBundleName,
                        config.buildVersion,
                        config.commonVersion,
                        null
                    )
                ), taskContext, listener
            )
        }
    }

}

/*
 * Keeps pending download models in a concurrent map and tries to start the transfer each time one
 * is added.
 */
package com.didi.drn.download.pkg.download.trigger

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.model.DownloadModel

import java.util.concurrent.ConcurrentHashMap

internal object DownloadStagingManager {

    private val stagingMap = ConcurrentHashMap<String, DownloadModel>()

    fun addStaging(model: DownloadModel) {
        // The key is name@version@subPackage, so a second model with the same three values
        // replaces the first.
        stagingMap["${model.bundleName}@${model.bundleVersion}@${model.subPackageName}"] = model
        BundleDownloadManager.downloadTransferTrigger.tryStartDownload()
    }

    fun removeStaging(taskId: String) {
        stagingMap.remove(taskId)
    }

    /**
     * Returns the live map, not a copy; the trigger iterates it and removes entries by these same
     * keys.
     */
    fun getStagingMap(): ConcurrentHashMap<String, DownloadModel> {
        return stagingMap
    }

}

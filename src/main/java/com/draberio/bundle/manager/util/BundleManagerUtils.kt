// Helpers of the DRN bundle manager: callback delivery, download models, bundle folders and sizes,
// network checks, toasts, and the Apollo-set intervals under the names the older callers use.
package com.draberio.bundle.manager.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.deleteFolder
import com.didi.drn.download.pkg.utils.getDRNBundlesPath
import com.didi.drn.download.pkg.utils.getDRNBundlesPathAllEnv
import com.didi.drn.download.pkg.utils.getFileSize
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.BundleInfo
import com.draberio.bundle.manager.model.DRNBundleResult
import java.io.File

/** Fills a result with [block] and hands it to [callback] (when there is one). */
fun <T> result(callback: ((DRNBundleResult<T>) -> Unit)?, block: DRNBundleResult<T>.() -> Unit) {
    val r = DRNBundleResult<T>()
    r.block()
    callback?.invoke(r)
}

/** Fills a result with [block] and hands it to [callback]. */
fun <T> runCallback(callback: (DRNBundleResult<T>) -> Unit, block: DRNBundleResult<T>.() -> Unit) =
    result(callback, block)

/** A download model for this bundle, with the model's default download source. */
fun BundleInfo.toDownloadModel(): DownloadModel = DownloadModel().apply {
    this.bundleName = this@toDownloadModel.bundleName
    this.bundleVersion = this@toDownloadModel.bundleVersion
    this.downloadUrl = this@toDownloadModel.downloadURL
    this.md5 = this@toDownloadModel.md5
    this.status = this@toDownloadModel.status
    this.buildVersion = this@toDownloadModel.buildVersion
}

@JvmName("bundleInfoToDownloadModel")
fun toDownloadModel(bundleInfo: BundleInfo): DownloadModel = bundleInfo.toDownloadModel()

/** Bytes of all bundles of every environment. */
fun Context.getAllDRNBundleFolderSize(): Long = File(getDRNBundlesPathAllEnv(this)).getFileSize()

@JvmName("allDRNBundleFolderSize")
fun getAllDRNBundleFolderSize(context: Context): Long = context.getAllDRNBundleFolderSize()

/** Bytes of one bundle (one version when given, else all its versions); null when absent. */
fun getSingleBundleFolderSize(bundleName: String, bundleVersion: String?): Long? {
    val root = File(getDRNBundlesPath(DRNBundleManager.context), bundleName)
    val dir = if (bundleVersion.isNullOrEmpty()) root else File(root, bundleVersion)
    return if (dir.exists()) dir.getFileSize() else null
}

/** True when this is a folder holding at least one entry. */
fun File.hasContent(): Boolean = isDirectory && !list().isNullOrEmpty()

@JvmName("folderHasContent")
fun hasContent(file: File): Boolean = file.hasContent()

fun checkFileExistAndNotEmpty(path: String): Boolean {
    val f = File(path)
    return f.isFile && f.length() > 0
}

/** Deletes the bundles of the current environment. */
fun clearDRNBundlesFolder() {
    deleteFolder(File(getDRNBundlesPath(DRNBundleManager.context)))
}

/** Deletes the bundles of every environment. */
fun clearAllEnvDRNBundlesFolder() {
    deleteFolder(File(getDRNBundlesPathAllEnv(DRNBundleManager.context)))
}

private fun Context.activeCapabilities(): NetworkCapabilities? {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
    return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
}

fun isWifiConnected(context: Context): Boolean =
    context.activeCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

private fun isNetworkConnected(context: Context): Boolean =
    context.activeCapabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

/** False when pre-download is off without a network and there is none. */
fun isCanPreDownloadBundle(context: Context): Boolean =
    !(disablePreDownloadBundleNoNet() && !isNetworkConnected(context))

/** False when batch download is off without a network and there is none. */
fun isCanBatchDownloadBundle(context: Context): Boolean =
    !(disableBatchBundleDownloadNoNet() && !isNetworkConnected(context))

fun showToast(activity: Activity, msg: String) {
    activity.runOnUiThread { Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show() }
}

fun String.toast() {
    showShortToast(this)
}

val pollingInterval: Long get() = getPollingInterval()
val minInterval: Long get() = getMinInterval()
val getBundleTimeout: Long get() = getGetBundleTimeout()
val preDownloadThreshold: Long get() = getPreDownloadThreshold()
val localBundleSizeThreshold: Long get() = getLocalBundleSizeThreshold()
val firstBatchDelay: Long get() = getFirstBatchDelay()

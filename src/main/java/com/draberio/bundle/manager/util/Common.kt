/*
 * Shared helpers for the bundle manager: comparing dotted version strings, splitting lock-version
 * values, drawing random ints, building result callbacks, posting toasts to the main thread, and
 * mapping bundle and subpackage models into the `DownloadModel` the downloader takes. The mappers
 * copy name, version, URL and md5 across, and they differ in which optional fields and which
 * download source they set.
 */
package com.draberio.bundle.manager.util

import android.widget.Toast

import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.model.SubPackage
import com.didi.drn.download.pkg.utils.getExceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.impl.SubPackageSource
import com.draberio.bundle.manager.core.loader.model.SubPackageParams
import com.draberio.bundle.manager.model.BundleInfo
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.model.SubPackageInfo

import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Compares numerically, segment by segment, and treats a missing segment as 0. So "1.2" equals
 * "1.2.0", and "1.10" is greater than "1.9". A segment that is not a number makes `toInt` throw.
 */
fun compareVersions(version1: String, version2: String): Int {
    val v1 = version1.split(".").map(String::toInt)
    val v2 = version2.split(".").map(String::toInt)
    val maxLen = Math.max(v1.size, v2.size)
    for (i in 0 until maxLen) {
        val part1 = if (i in 0..v1.lastIndex) v1[i] else 0
        val part2 = if (i in 0..v2.lastIndex) v2[i] else 0
        if (part1 != part2) return part1.compareTo(part2)
    }
    return 0
}

/**
 * 获取lock的版本，含@时按@拆分
 */
fun getLockVersions(value: String?): List<String>? {
    // Returns null for null or empty input.
    if (value.isNullOrEmpty()) {
        LogUtils.fe("getLockVersions, value为空")
        return null
    }
    if (!value.contains("@")) {
        LogUtils.fi("getLockVersions, value没有@")
        // Input with no @ gives a one-element list.
        return listOf(value)
    }
    // "a@b" gives ["a","b"], and a trailing @ yields an empty last element.
    return value.split("@")
}

fun getRandomInt(min: Int, max: Int): Int {
    // `nextInt` requires `max > min`; the result lies in [min, max), with `max` exclusive.
    return Random().nextInt(max - min) + min
}

/**
 * Builds a fresh `DRNBundleResult`, fills it with the `result` block, and then hands the filled
 * object to the receiver lambda. The order matters, because the receiver must see the populated
 * values.
 */
fun <T> (DRNBundleResult<T>.() -> Unit).result(
    result: DRNBundleResult<T>.() -> Unit
) {
    val result1 = DRNBundleResult<T>()
    result.invoke(result1)
    this.invoke(result1)
}

/**
 * Launched on `Dispatchers.Main` with an exception handler, so callers on any thread can show a
 * toast. The returned `Job` can be cancelled.
 */
fun showLongToast(msg: String): Job = GlobalScope.launch(Dispatchers.Main + getExceptionHandler()) {
    Toast.makeText(DRNBundleManager.context, msg, Toast.LENGTH_LONG).show()
}

fun showShortToast(msg: String): Job = GlobalScope.launch(Dispatchers.Main + getExceptionHandler()) {
    Toast.makeText(DRNBundleManager.context, msg, Toast.LENGTH_SHORT).show()
}

fun SubPackageParams.transToDRNSubPackageParam() =
    DRNSubPackageParam(bundleName, bundleVersion, buildVersion, subPackageName)

/**
 * Copies status and build version along with the core fields, and records the caller's download
 * source.
 */
fun BundleInfo.transToDownloadModel(downloadSource: DownloadSource) = DownloadModel().apply {
    this.bundleName = this@transToDownloadModel.bundleName
    this.bundleVersion = this@transToDownloadModel.bundleVersion
    this.downloadUrl = this@transToDownloadModel.downloadURL
    this.md5 = this@transToDownloadModel.md5
    this.status = this@transToDownloadModel.status
    this.buildVersion = this@transToDownloadModel.buildVersion
    this.downloadSource = downloadSource.source
}

/**
 * Maps the same fields as the `BundleInfo` version.
 */
fun SingleBundle.transToDownloadModel(downloadSource: DownloadSource) = DownloadModel().apply {
    this.bundleName = this@transToDownloadModel.bundleName
    this.bundleVersion = this@transToDownloadModel.bundleVersion
    this.downloadUrl = this@transToDownloadModel.downloadURL
    this.md5 = this@transToDownloadModel.md5
    this.status = this@transToDownloadModel.status
    this.buildVersion = this@transToDownloadModel.buildVersion
    this.downloadSource = downloadSource.source
}

/**
 * Ignores `subPackageSource` for the top-level source and always tags the model
 * `DownloadSource.SubPackage`. The chosen source is stored instead in the nested `SubPackage` as
 * `urlSource`.
 */
fun SubPackageInfo.transToDownloadModel(
    subPkgDownload: DRNSubPackageMeta,
    subPackageSource: SubPackageSource,
    subPackageReuse: Boolean
) = DownloadModel().apply {
    this.bundleName = this@transToDownloadModel.bundleName
    this.bundleVersion = this@transToDownloadModel.bundleVersion
    this.downloadUrl = this@transToDownloadModel.downloadURL
    this.md5 = this@transToDownloadModel.md5
    this.buildVersion = this@transToDownloadModel.buildVersion
    this.downloadSource = DownloadSource.SubPackage.source
    this.subPackage = SubPackage().apply {
        this.name = subPkgDownload.name
        this.path = subPkgDownload.path
        this.md5 = subPkgDownload.md5
        this.urlSource = subPackageSource.source
        this.subPackageReuse = subPackageReuse
        // A null hash is stored as an empty string, because this field is set to a non-null value.
        this.packageHash = subPkgDownload.packageHash ?: ""
    }
}

/**
 * Status and build version are not copied here, so the model keeps its defaults for those fields.
 */
fun LocalServerBundle.transToDownloadModel(downloadSource: DownloadSource) = DownloadModel().apply {
    this.bundleName = this@transToDownloadModel.bundleName
    this.bundleVersion = this@transToDownloadModel.bundleVersion
    this.downloadUrl = this@transToDownloadModel.downloadURL
    this.md5 = this@transToDownloadModel.md5
    this.downloadSource = downloadSource.source
}

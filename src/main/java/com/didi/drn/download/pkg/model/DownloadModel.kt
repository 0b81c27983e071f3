package com.didi.drn.download.pkg.model

import androidx.annotation.Keep
import com.didi.drn.download.pkg.trace.BundleTraceContext

/**
 * Kept from shrinking and renaming so field names survive minification. Every parameter has a
 * default, so a no-argument constructor also exists.
 */
@Keep
data class DownloadModel(
    /**
     * bundleName, required
     * */
    var bundleName: String = "",
    /**
     * downloaded version, required
     * */
    var bundleVersion: String = "",
    /**
     * download url, required
     */
    var downloadUrl: String = "",
    /**
     * bundle zip package md5
     */
    var md5: String = "",
    /**
     * bundle release info buildVersion
     *
     * -1(default) means empty
     * */
    var buildVersion: Long = -1,
    /**
     * download status
     */
    var status: Int = -1,
    /**
     * sub package info, null if this model is not a sub package
     */
    var subPackage: SubPackage? = null,
    /**
     * action type used to distinguish the source of the download, e.g. preDownload or batchUpdate
     */
    var downloadSource: String = "",

    /**
     * trace context belongs to downloadModel
     * */
    var traceContext: BundleTraceContext = BundleTraceContext()
) {

    /**
     * is true if the bundle is from pre-download or batch update.
     */
    fun canStagingBySource() = downloadSource == "batchUpdate"
            || downloadSource == "preDownload"

    // 获取业务包全名
    val bundleAllName: String
        get() {
            return if (isSubPackage) {
                "$bundleName@$bundleVersion@$subPackageName"
            } else {
                "$bundleName@$bundleVersion"
            }
        }

    // whether is subPackage model
    val isSubPackage: Boolean
        get() {
            // Only presence counts, so a sub package with an empty name still makes this true.
            return subPackage != null
        }
    // get the name of the SubPackage
    val subPackageName: String
        get() = if (isSubPackage) subPackage?.name ?: "" else ""

    // whether need sub package verifyZip Md5
    fun needSubPackageVerifyZipMd5(): Boolean {
        return false
    }
}

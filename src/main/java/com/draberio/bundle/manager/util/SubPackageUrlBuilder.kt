/*
 * Builds sub-package zip download URLs in two layouts: the 3.0.0 one keyed by the package hash,
 * and the 2.0.0 one keyed by bundle and build version. Each method logs the URL it returns.
 */
package com.draberio.bundle.manager.util

object SubPackageUrlBuilder {
    /**
     * 3.0.0 构造子包 zip 下载 URL — 子包层级按 packageHash 取值。
     * 格式：{host}/{bundleName}/subpackage/{subName}/{platform}/{hashCode}.zip
     */
    fun buildSubPackageUrl(
        host: String,
        bundleName: String,
        subName: String,
        hashCode: String,
        platform: String = "android",
    ): String {
        val fileName = "$hashCode.zip"
        // Parts are joined exactly as given, with no escaping. For example, host "h", bundle "b",
        // sub "s" and hash "x" give h/b/subpackage/s/android/x.zip.
        return "$host/$bundleName/subpackage/$subName/$platform/$fileName".also {
            LogUtils.fi("SubPackageUrlBuilder", "3.0.0 subPackageUrl = $it")
        }
    }

    /**
     * 2.0.0 构造子包 zip 下载 URL — 子包层级按 buildVersion 取值。
     * 格式：{host}/{bundleName}/{bundleVersion}/{buildVersion}/{platform}/{subName}.zip
     */
    fun buildSubPackageUrlLegacy(
        host: String,
        bundleName: String,
        bundleVersion: String,
        buildVersion: Long,
        subName: String,
        platform: String = "android",
    ): String {
        return "$host/$bundleName/$bundleVersion/$buildVersion/$platform/$subName.zip".also {
            LogUtils.fi("SubPackageUrlBuilder", "2.0.0 subPackageUrl = $it")
        }
    }
}

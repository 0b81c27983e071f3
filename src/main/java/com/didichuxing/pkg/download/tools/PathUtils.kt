/*
 * Builds the file locations for downloaded packages from each record's type and key. There are two
 * roots, a cache root and a temporary root, each worked out once from the app context and reused
 * afterwards. A package directory is root/type/key, or root/key when type is empty. The zip
 * archive goes inside the package's temporary directory.
 */
package com.didichuxing.pkg.download.tools

import android.content.Context
import android.text.TextUtils
import com.didichuxing.pkg.download.core.DownloadMgr
import com.didichuxing.pkg.download.pojo.UpdateBean
import java.io.File

internal object PathUtils {
    private var cachePath = ""
    /**
     * Example: type "t" and key "k" give <cache root>/t/k, while an empty type gives <cache
     * root>/k.
     */
    fun getPkgCacheDir(dataBean: UpdateBean.PkgsBean): File {
        return if (!TextUtils.isEmpty(dataBean.type)) {
            var path = "${dataBean.type}${File.separator}${dataBean.key}"
            var cachePath = getCachePath(DownloadMgr.appContext)
            val targetDir = File(cachePath, path)
            targetDir
        } else {
            val targetDir = File(getCachePath(DownloadMgr.appContext), dataBean.key)
            targetDir
        }
    }
    private var tempCachePath = ""

    /**
     * Prefers the app's external files directory and falls back to the internal files dir when
     * external storage is unavailable; the first result is kept for every later call.
     */
    internal fun getCachePath(context: Context): String {
        if (TextUtils.isEmpty(cachePath)) {
            var pkgcacheDir = context.getExternalFilesDir("pkgdownload")
            if (pkgcacheDir == null) {
                pkgcacheDir = File(context.filesDir, "pkgdownload")
            }
            cachePath = pkgcacheDir.absolutePath
        }
        return cachePath
    }

    internal fun getPkgTempDir(dataBean: UpdateBean.PkgsBean): File {
        return if (!TextUtils.isEmpty(dataBean.type)) {
            var path = "${dataBean.type}${File.separator}${dataBean.key}"
            var cachePath = getTempCachePath(DownloadMgr.appContext)
            val targetDir = File(cachePath, path)
            targetDir
        } else {
            val targetDir = File(getTempCachePath(DownloadMgr.appContext), dataBean.key)
            targetDir
        }
    }

    /**
     * Example: type "t" and key "k" give <temp root>/t/k/pkgs.zip; this only builds the path and
     * creates no directory.
     */
    internal fun getPkgZipTempDir(pkgsBean: UpdateBean.PkgsBean): File {
        val pkgTempDir = getPkgTempDir(pkgsBean)
        var fileName = "pkgs.zip"
        val file = File(pkgTempDir, fileName)
        return file
    }

    /**
     * Works like getCachePath but uses a separate "pkgsdownload_temp" folder, so temporary files
     * never share a directory with finished packages.
     */
    internal fun getTempCachePath(context: Context): String {
        if (TextUtils.isEmpty(tempCachePath)) {
            var dir = context.getExternalFilesDir("pkgsdownload_temp")
            if (dir == null) {
                dir = File(context.filesDir, "pkgsdownload_temp")
            }
            tempCachePath = dir.absolutePath
        }
        return tempCachePath
    }
}

/*
 * Looks up cached offline packages and their config for a resource. getPkgFileFromDir reads the
 * package entry and its manifest from PkgManager's maps, builds the cached file path, and returns
 * the file, plus an open stream if asked, only when the cached copy matches the latest version.
 * Otherwise it ends the BUNDLE_HIT track with an error code and asks PkgManager for an on-demand
 * download. Update responses are parsed with Gson and each package is passed to
 * PkgManager.handlePkgData. Callers reach the helper through the shared instance held by
 * SingletonHolder.
 */
package com.didichuxing.pkg.download.core

import android.text.TextUtils
import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem
import com.didichuxing.pkg.download.log.LogUtils
import com.didichuxing.pkg.download.pojo.ManifestBean
import com.didichuxing.pkg.download.pojo.UpdateBean
import com.didichuxing.pkg.download.pojo.UpdateResponse
import com.didichuxing.pkg.download.report.TrackReporter
import com.didichuxing.pkg.download.tools.FileUtils
import com.didichuxing.pkg.download.tools.PathUtils
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class PkgConfigHelper {

    companion object {
        /**
         * Taken from SingletonHolder, so every caller shares one helper.
         */
        val instance: PkgConfigHelper = SingletonHolder.instance
    }

    /**
     * 从本地缓存目录获取离线包文件,isReadFile 为 true 时同时打开文件输入流。
     * 本地版本不是最新或文件不存在时触发按需下载。
     */
    internal fun getPkgFileFromDir(resource: String, type: String, isReport: Boolean = true, isReadFile: Boolean = false): Pair<File, InputStream?>? {
        try {
            // Both maps are keyed first by type, then by resource, so an unknown type or resource
            // both give null here.
            val pkgsBean = PkgManager.instance.getSUrlToPkgMap()[type]?.get(resource)
            if (null == pkgsBean) {// 不存在
                // There is no entry, so the track gets null key and version. When isReport is
                // false, track is null and every track call below is skipped by the safe calls.
                val track = if (isReport) TrackReporter.track(null, null, resource) else null
                track?.trackCommonEngineStart(EngineItem.CommonIndicator.BUNDLE_HIT, TrackReporter.getExtraMap(null))
                val msg = "PkgConfigHelper getPkgFileFromDir pkg is null。$resource"
                LogUtils.log(msg)
                // -39977 is shared by three early exits: no entry, no manifest and empty target.
                // Only the message tells them apart.
                track?.trackCommonEngineEnd(EngineItem.CommonIndicator.BUNDLE_HIT, false, msg, -39977, TrackReporter.getExtraMap(null))
                return null
            }
            // From here on, each return path ends this track exactly once.
            val track = if (isReport) TrackReporter.track(pkgsBean.key, pkgsBean.version, resource) else null
            track?.trackCommonEngineStart(EngineItem.CommonIndicator.BUNDLE_HIT, TrackReporter.getExtraMap(pkgsBean.type))
            val manifest = getPkgManifest(resource, type)
            if (null == manifest) {//不存在
                val msg = "PkgConfigHelper getPkgFileFromDir pkgManifest is null。$resource"
                LogUtils.log(msg)
                track?.trackCommonEngineEnd(EngineItem.CommonIndicator.BUNDLE_HIT, false, msg, -39977, TrackReporter.getExtraMap(pkgsBean.type))
                return null
            }
            // 拼接文件路径
            if (TextUtils.isEmpty(manifest.target)) {
                val msg = "PkgConfigHelper getPkgFileFromDir pkgManifest.target is null。$resource"
                LogUtils.log(msg)
                track?.trackCommonEngineEnd(EngineItem.CommonIndicator.BUNDLE_HIT, false, msg, -39977, TrackReporter.getExtraMap(pkgsBean.type))
                return null
            }
            val pkgFile = File(PathUtils.getPkgCacheDir(pkgsBean), manifest.target)
            // The copy counts as current if either the manifest's localVersion or the entry's
            // localVersion equals the entry's version. For example, with version 5, manifest
            // localVersion 4 and entry localVersion 5, the file is still returned.
            if (pkgFile.exists() && (manifest.localVersion == pkgsBean.version || pkgsBean.localVersion == pkgsBean.version)) {
                // 有对应的业务zip包   并且 最新版本
                var fileInputStream: FileInputStream? = null
                try {
                    // The stream is opened only on request, and this method never closes it, so
                    // whoever receives the Pair must close it.
                    if (isReadFile) {
                        fileInputStream = FileInputStream(pkgFile)
                    }
                } catch (e: Exception) {
                    val msg = "PkgConfigHelper $resource,${e.localizedMessage}"
                    track?.trackCommonEngineEnd(EngineItem.CommonIndicator.BUNDLE_HIT, false, msg, -39980, TrackReporter.getExtraMap(pkgsBean.type))
                    LogUtils.log(msg)
                    // A failed open still hands back the file with a null stream, but the track
                    // ends as a failure with -39980.
                    return Pair(pkgFile, null)
                }
                track?.trackCommonEngineEnd(EngineItem.CommonIndicator.BUNDLE_HIT, true, "", 0, TrackReporter.getExtraMap(pkgsBean.type))
                LogUtils.log("PkgConfigHelper getPkgFileFromDir $resource,成功。path:${pkgFile.absolutePath}")
                return Pair(pkgFile, fileInputStream)
            } else if (pkgFile.exists() && (pkgsBean.version != manifest.localVersion || pkgsBean.version != pkgsBean.localVersion)) {
                // 有对应的业务zip包   但是 非最新版本,触发下载
                val msg = "PkgConfigHelper getPkgFileFromDir offline-pkg local version is not the latest version。$resource"
                reportMissAndDownload(track, msg, pkgsBean, -39978)
                return null
            } else {
                // 没有对应的业务zip包,触发下载
                val msg = "PkgConfigHelper getPkgFileFromDir offline-pkg is not exists。$resource"
                // The file is absent, which is reported as -39979.
                reportMissAndDownload(track, msg, pkgsBean, -39979)
                return null
            }
        } catch (e: Exception) {
            // Any exception is only logged, and the method falls through to return null.
            LogUtils.log("PkgConfigHelper ${e.localizedMessage}")
        }
        return null
    }

    /**
     * This ends the track as a miss, then starts an on-demand download. The caller still gets
     * null, so the current request does not wait for the download.
     */
    private fun reportMissAndDownload(track: PTracker?, msg: String, pkgsBean: UpdateBean.PkgsBean, errorCode: Int) {
        track?.trackCommonEngineEnd(EngineItem.CommonIndicator.BUNDLE_HIT, false, msg, errorCode, TrackReporter.getExtraMap(pkgsBean.type))
        LogUtils.log(msg)
        //  触发按需下载
        PkgManager.instance.onDemandDownloadPkg(pkgsBean)
    }

    /**
     * 从文件夹中获取离线包配置文件
     */
    internal fun getConfigFileFromDir(configDir: File): File {
        // This fixed file name is used by both readConfigFromDir and removeConfigFromDir.
        return File(configDir, "offline_pkg.conf")
    }

    /**
     * 获取离线包     PkgMap<url,manifest>
     */
    internal fun getPkgManifest(resource: String, type: String): ManifestBean? {
        return PkgManager.instance.getSUrlToManifestMap()[type]?.get(resource)
    }

    /**
     * 解析离线包manifest配置中的pkgs对象
     */
    internal fun parseManifestFromJsonStr(str: String): UpdateBean.PkgsBean? {
        // Malformed JSON throws inside fromJson; the exception is caught and logged, and the
        // method returns null.
        return try {
            val gson = GsonBuilder().create()
            gson.fromJson(str, UpdateBean.PkgsBean::class.java)
        } catch (e: Exception) {
            LogUtils.log("PkgConfigHelper  parseManifestFromJsonStr解析错误:", e)
            null
        }
    }

    /**
     * 解析update轻量信息
     */
    internal fun parseUpdatesFromJsonStr(track: PTracker, responseString: String) {
        // This flag makes sure UPDATE_CONFIG is ended only once. After the success end, a later
        // exception, for example from handlePkgData, must not report a second, failed end.
        var trackEnded = false
        try {
            val gson = GsonBuilder().create()
            val updateResponse: UpdateResponse = gson.fromJson(responseString, UpdateResponse::class.java)
            // A nonzero errno ends the track as a failure, carrying the server's errmsg and errno.
            if (updateResponse.errno != 0) {
                LogUtils.log("PkgConfigHelper getUpdates:" + updateResponse.errmsg)
                TrackReporter.trackNoPkgCommonEngineEnd(track, EngineItem.CommonIndicator.UPDATE_CONFIG, false, updateResponse.errmsg, updateResponse.errno)
                return
            }
            TrackReporter.trackNoPkgCommonEngineEnd(track, EngineItem.CommonIndicator.UPDATE_CONFIG, true)
            trackEnded = true

            // A null data or an empty pkgs list still counts as a successful update; nothing is
            // handled.
            if (null == updateResponse.data) {
                LogUtils.log("PkgConfigHelper getUpdates:data is null")
                return
            }
            if (updateResponse.data.pkgs == null || updateResponse.data.pkgs.size <= 0) {
                LogUtils.log("PkgConfigHelper getUpdates:data.pkgs is null")
                return
            }
            // Packages are handled in order. An exception from one stops the rest and is caught
            // below.
            updateResponse.data.pkgs.forEach {
                PkgManager.instance.handlePkgData(it)
            }
        } catch (e: Exception) {
            LogUtils.log("PkgConfigHelper  getUpdates解析错误:", e)
            if (!trackEnded) {
                TrackReporter.trackNoPkgCommonEngineEnd(track, EngineItem.CommonIndicator.UPDATE_CONFIG, false, "PkgConfigHelper getUpdates:${e.localizedMessage}")
            }
        }
    }

    /**
     * [configDir] 配置文件夹
     */
    @Throws(IOException::class)
    internal fun readConfigFromDir(configDir: File): String {
        val file = getConfigFileFromDir(configDir)
        // A missing file gives an empty string instead of throwing, so callers must treat an empty
        // result as no config.
        return if (!file.exists()) {
            val msg = "PkgConfigHelper readConfigFromDir configFile is not exist: ${file.absolutePath}"
            LogUtils.log(msg)
            ""
        } else {
            FileUtils.readFile(file)
        }
    }

    internal fun removeConfigFromDir(configDir: File): Boolean {
        // File.delete returns false both when the file is absent and when it cannot be deleted.
        return getConfigFileFromDir(configDir).delete()
    }

    object SingletonHolder {
        /**
         * Built when SingletonHolder is first accessed, which happens when the companion's
         * instance is initialised.
         */
        val instance = PkgConfigHelper()
    }

}

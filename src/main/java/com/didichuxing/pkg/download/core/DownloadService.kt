/*
 * Fetches offline-package update configuration from a server and downloads package zips, handing
 * the results to PkgManager and PkgConfigHelper. getUpdates posts the key, version and type of
 * each registered package along with network and app info, and passes the response text to
 * PkgConfigHelper. Calls are throttled to one per 60 seconds. downloadPkgZip writes a zip to a
 * file and reports start and end to a PTracker. On success it calls PkgManager.handlePkgZip; on
 * failure it removes the URL from PkgManager.instance.list. Both methods do nothing when
 * AppStateTracker reports state 1, and one shared instance comes from a holder object.
 */
package com.didichuxing.pkg.download.core

import android.os.SystemClock
import android.text.TextUtils
import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem.CommonIndicator
import com.didichuxing.pkg.download.debug.DebugProperties
import com.didichuxing.pkg.download.http.HttpHandle
import com.didichuxing.pkg.download.http.HttpListener
import com.didichuxing.pkg.download.http.Response
import com.didichuxing.pkg.download.log.LogUtils
import com.didichuxing.pkg.download.pojo.UpdateBean
import com.didichuxing.pkg.download.report.TrackReporter
import com.didichuxing.pkg.download.tools.NetUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class DownloadService {


    //模块下载
    internal fun downloadPkgZip(
        pkg: UpdateBean.PkgsBean,
        zipFile: File,
        pkgTempDir: File,
        pkgCacheDir: File,
        downloadUrl: String,
        pkgRootFile: String?,
        isIncrement: Boolean = false
    ) {
        try {
            // state 1: app is in background
            if (1 == AppStateTracker.currentState) {
                LogUtils.log("$logTag downloadPkgZip($isIncrement) 下载失败：当前在后台!")
                // The URL is dropped from PkgManager's list on this early exit and on download
                // failure; the success path leaves removal to whatever handlePkgZip does.
                PkgManager.instance.list.remove(downloadUrl)
                return
            }

            val pkgEventTrackHelper: PTracker = TrackReporter.track(pkg.key, pkg.version)
            val extraMap = TrackReporter.getExtraMap(pkg.type)
            if (isIncrement) {
                // Only the first URL in incrementUrl is marked 1; any other URL used for an
                // increment download is marked 0.
                extraMap["is_increment"] = if (downloadUrl == pkg.incrementUrl?.first) 1 else 0
            }
            pkgEventTrackHelper.trackCommonEngineStart(CommonIndicator.DOWNLOAD_BUNDLE, extraMap)
            HttpHandle.instance.download(
                downloadUrl,
                zipFile,
                object : HttpListener() {
                    override fun onHttpFinish(response: Response) {
                        // A non-empty errorMsg alone decides failure, whatever the status code is.
                        if (!TextUtils.isEmpty(response.errorMsg)) { //下载失败
                            LogUtils.log("$logTag downloadPkgZip($isIncrement)下载失败：$pkg,${response.errorMsg}")
                            pkgEventTrackHelper.trackCommonEngineEnd(
                                CommonIndicator.DOWNLOAD_BUNDLE,
                                false,
                                response.errorMsg ?: "",
                                response.statusCode?.toInt() ?: response.errorCode?.toInt()
                                ?: -9977,
                                extraMap
                            )
                            PkgManager.instance.list.remove(downloadUrl)
                            return
                        }
                        pkgEventTrackHelper.trackCommonEngineEnd(CommonIndicator.DOWNLOAD_BUNDLE, true, "", 0, extraMap)
                        LogUtils.log("$logTag ($isIncrement)模块下载成功：$pkg")
                        // The same directories, URL and increment flag given to this method are
                        // passed on unchanged once the zip is on disk.
                        PkgManager.instance.handlePkgZip(
                            zipFile,
                            pkg,
                            pkgTempDir,
                            pkgCacheDir,
                            downloadUrl,
                            pkgRootFile,
                            isIncrement
                        )
                    }
                })

        } catch (e: Exception) {
            // Exceptions thrown while starting the download are only logged; nothing is reported
            // to the tracker on this path.
            LogUtils.log("$logTag downloadPkgZip($isIncrement)error!", e)
        }
    }

    //获取最新模块信息
    private var lastUpdateTime: Long = 0
    internal fun getUpdates(event: String) {
        val curTime = SystemClock.elapsedRealtime()
        // state 1: app is in background
        if (1 == AppStateTracker.currentState) {
            LogUtils.log("$logTag getUpdates intercept,当前在后台!")
            return
        }
        // The interval is in whole seconds, so 59,999 ms gives 59 and the call is rejected. On the
        // first call lastUpdateTime is 0, so the check passes once the device has been up for 60
        // seconds.
        val interval = (curTime - lastUpdateTime) / 1000
        if (interval < 60) {
            LogUtils.log("$logTag getUpdates not 60s,当前间隔：$interval")
            return
        }
        // The timestamp is set before the request is sent, so a request that later fails still
        // blocks new calls for 60 seconds.
        lastUpdateTime = curTime

        val pkgEventTrackHelper: PTracker = TrackReporter.track()
        TrackReporter.trackNoPkgCommonEngineStart(pkgEventTrackHelper, CommonIndicator.UPDATE_CONFIG)
        val params = HashMap<String, Any>()
        val modeJson = JSONObject()
        // If a put throws, the partly filled modeJson is still sent as "mode".
        try {
            modeJson.put("network", NetUtils.getNetWorkState(DownloadMgr.appContext))
                .put("event", event)
                .put("sdk_version", "1.9.4")
                .put("os_type", "android")
                .apply {
                    if (!TextUtils.isEmpty(DownloadMgr.pkgConfig.appVersion)) {
                        put("app_version", DownloadMgr.pkgConfig.appVersion)
                    }
                }
        } catch (e: Exception) {
            LogUtils.log("$logTag getUpdates modeJson error", e)
        }
        params["mode"] = modeJson
        params["xenv"] = DownloadMgr.pkgConfig.xenv

        val pkgsJson = JSONArray()

        PkgManager.instance.getSProKeyToPkgMap().iterator().forEach { item ->
            try {
                // Packages missing a key or a version are left out of the request; type is added
                // only when it is non-null.
                if (TextUtils.isEmpty(item.value.key) || TextUtils.isEmpty(item.value.version)) {
                    return@forEach
                }
                val tmp = JSONObject()
                tmp.put("key", item.value.key)
                    .put("version", item.value.version)
                item.value.type?.let {
                    tmp.put("type", it)
                }

                pkgsJson.put(tmp)
            } catch (e: Exception) {
                LogUtils.log("$logTag getUpdates pkgsJson error", e)
            }
        }
        params["pkgs"] = pkgsJson
        val mHost = DownloadMgr.pkgConfig.host
        // A configured host overrides the environment switch. Otherwise DebugProperties env 2 or 1
        // picks the matching endpoint, and any other value picks the default.
        val url = if (!TextUtils.isEmpty(mHost)) {
            "${mHost!!}/pkgs/getUpdates"
        } else { //1:pre，2:dev ,其他都走线上
            when (DebugProperties.getEnv()) {
                2 -> "https://offline-pkg-dev.example/pkgs/getUpdates"
                1 -> "https://offline-pkg-pre.example/pkgs/getUpdates"
                else -> "https://offline-pkg.example/pkgs/getUpdates"
            }
        }
        LogUtils.log("$logTag 请求url：$url,请求getUpdate参数:$params")
        HttpHandle.instance.post(url, params, object : HttpListener() {
            override fun onHttpFinish(response: Response) {
                // With a body, the tracker is handed to the parser, and this listener does not end
                // the UPDATE_CONFIG event itself.
                if (response.originalData != null && response.originalData!!.isNotEmpty()) {
                    val resStr = String(response.originalData!!, Charsets.UTF_8)
                    LogUtils.log(
                        "$logTag 请求配置花费时间:${SystemClock.elapsedRealtime() - curTime}ms," +
                                "内容：$resStr"
                    )
                    PkgConfigHelper.instance.parseUpdatesFromJsonStr(
                        pkgEventTrackHelper, resStr
                    )
                } else {
                    // A null or empty body counts as failure even when errorMsg is null. The code
                    // is statusCode, else errorCode, else -9977.
                    TrackReporter.trackNoPkgCommonEngineEnd(pkgEventTrackHelper, CommonIndicator.UPDATE_CONFIG,
                        false, response.errorMsg ?: "",
                        (response.statusCode ?: response.errorCode)?.toInt() ?: -9977)
                    LogUtils.log("$logTag  请求配置出错：statusCode:${response.statusCode},errorCode${response.errorCode},errorMsg:${response.errorMsg}")
                }

            }
        })
    }

    /**
     * Every caller shares the single instance created by SingletonHolder, so lastUpdateTime
     * throttles all callers together.
     */
    companion object {
        val instance: DownloadService
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = DownloadService()
    }

    private val logTag = DownloadService::class.java.simpleName

}

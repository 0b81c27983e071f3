/*
 * Acts as the single entry point to the offline-package layer and gates every call on a one-time
 * init(). init() must run on the main thread and does its setup in order: it loads a
 * PkgDownloadProvider through ServiceLoader, builds PkgConfig, initializes PkgManager, then starts
 * DownloadHandler pulls and a foreground listener. Every other method checks the initialized flag
 * and logs instead of working (returning null, false or nothing) until init has succeeded. Lookups
 * go to PkgManager or PkgConfigHelper. getPkgManifestAsyn either returns a cached target file or
 * downloads it, then schedules the zip download.
 */
package com.didichuxing.pkg.download.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils

import androidx.annotation.MainThread

import com.didi.crossplatform.track.model.EngineItem
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.foundation.spi.ServiceLoader
import com.didichuxing.pkg.download.LoadOfflinePkgListener
import com.didichuxing.pkg.download.config.PkgConfig
import com.didichuxing.pkg.download.config.PkgDownloadProvider
import com.didichuxing.pkg.download.debug.DebugProperties
import com.didichuxing.pkg.download.error.SDKInitException
import com.didichuxing.pkg.download.http.HttpHandle
import com.didichuxing.pkg.download.http.HttpListener
import com.didichuxing.pkg.download.http.Response
import com.didichuxing.pkg.download.log.LogUtils
import com.didichuxing.pkg.download.pojo.ManifestBean
import com.didichuxing.pkg.download.pojo.UpdateBean
import com.didichuxing.pkg.download.report.TrackReporter
import com.didichuxing.pkg.download.tools.PathUtils

import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

object DownloadMgr {
    internal lateinit var pkgConfig: PkgConfig
    internal lateinit var appContext: Application
    /**
     * The handler is created only on first access to value, which happens on successful init, on
     * foreground, in checkUpdate or when a zip download is scheduled.
     */
    private val downloadHandlerLazy: Lazy<DownloadHandler> = lazy {
        DownloadHandler()
    }

    /**
     * Set to true only after PkgManager init reports no error, and read by every entry point
     * below.
     */
    private var initialized = false
    internal lateinit var provider: PkgDownloadProvider

    @MainThread
    @Throws(SDKInitException::class)
    internal fun init() {

        // Once init has succeeded, further calls do nothing. A failed PkgManager init leaves the
        // flag false, so a later call repeats the whole sequence, including the provider lookup.
        if (!initialized) {
            if (Looper.getMainLooper() !== Looper.myLooper()) {
                throw SDKInitException("You should call init() on the main thread")
            }
            // If no provider implementation is found and get() returns null, the !! throws a
            // NullPointerException rather than an SDKInitException.
            val load = ServiceLoader.load(PkgDownloadProvider::class.java).get()
            provider = load!!
            // Both a non-empty xenv and a non-null application are required, otherwise the else
            // branch throws SDKInitException.
            if (!TextUtils.isEmpty(provider.getXenv()) && null != provider.getApplication()) {
                LogUtils.init(provider.getLogger())
                var versionName: String? = null
                // If the package info lookup throws, versionName stays null and PkgConfig is built
                // with a null version.
                try {
                    versionName = SystemUtils.getPackageInfo(provider.getApplication().packageManager, provider.getApplication().packageName, 0).versionName

                } catch (e: Exception) {

                }
                pkgConfig = PkgConfig(provider.getXenv(), provider.getCityId(), provider.getToken(), provider.pollInterval(), provider.getUpdateHost(), versionName)
                appContext = provider.getApplication()

                // Start time and the track start event bracket PkgManager init, so the matching
                // end event records either success or the returned error.
                val trackReporterParam = TrackReporter.track()
                val startSystemClock = SystemClock.elapsedRealtime()
                TrackReporter.trackNoPkgCommonEngineStart(trackReporterParam, EngineItem.CommonIndicator.ENGINE_INIT)
                val errorMsg = PkgManager.instance.init()


                // A null or empty message from PkgManager means success; only a non-empty string
                // counts as failure.
                if (errorMsg?.isNotEmpty()==true) {
                    LogUtils.log("DownloadMgr sdk初始化失败:${SystemClock.elapsedRealtime() - startSystemClock}ms")
                    TrackReporter.trackNoPkgCommonEngineEnd(trackReporterParam, EngineItem.CommonIndicator.ENGINE_INIT, false, errorMsg, -69977)
                    initialized = false
                } else {
                    AppStateTracker.initialize()
                    // initPull runs before pollPull on the same handler instance.
                    downloadHandlerLazy.let {
                        it.value.initPull()
                        it.value.pollPull()

                    }
                    // Each return to the foreground triggers another pull; going to the background
                    // does nothing.
                    AppStateTracker.registerListener(object : AppStateTracker.AppStateChangeListener {
                        override fun onForeground() {
                            downloadHandlerLazy.value.bgToFrontPull()
                        }

                        override fun onBackGround() {
                        }
                    })
                    LogUtils.log("DownloadMgr sdk初始化:${SystemClock.elapsedRealtime() - startSystemClock}ms")
                    TrackReporter.trackNoPkgCommonEngineEnd(trackReporterParam, EngineItem.CommonIndicator.ENGINE_INIT, true)
                    initialized = true
                }

            } else {
                throw SDKInitException("You should implement PkgDownloadProvider getApplication And getXenv")
            }
        }

    }

    internal fun host(): String? = if (!initialized) {
        LogUtils.log("DownloadMgr You should call init() first!")
        null
    } else {
        pkgConfig.host
    }

    /**
     * 检查更新
     */
    internal fun checkUpdate() {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return
        }
        downloadHandlerLazy.value.externalCallPull()
    }

    internal fun getPkgOffline(resource: String, type: String): InputStream? {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return null
        }
        // In remote mode the lookup is skipped and null is returned, so callers see no local
        // package and use the remote resource.
        if (DebugProperties.remoteMode) {

            LogUtils.log("DownloadMgr getPkgOffline Force the use of remote resources")
            return null
        } else {
            return PkgManager.instance.getPkgOffline(resource, type)
        }

    }

    internal fun getPkgOfflinePath(resource: String, type: String): String? {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return null
        }

        if (DebugProperties.remoteMode) {

            LogUtils.log("DownloadMgr getPkgOfflinePath Force the use of remote resources")
            return null
        } else {
            return PkgManager.instance.getPkgOfflinePath(resource, type)
        }

    }

    internal fun getPkgManifest(resource: String, type: String): ManifestBean? {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return null
        }
        return PkgConfigHelper.instance.getPkgManifest(resource, type)
    }

    /**
     * Every outcome is delivered through the listener: either fail with a code and message, or
     * success with the manifest and its extra map.
     */
    internal fun getPkgManifestAsyn(resource: String, type: String, loadOfflinePkgListener: LoadOfflinePkgListener) {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            loadOfflinePkgListener.fail(-79971, "DownloadMgr You should call init() first!")
            return
        }

        val manifestBean = getPkgManifest(resource, type)

        if (manifestBean == null) {
            loadOfflinePkgListener.fail(-79972, "Mapping does not exist")
            return
        }
        // The package bean is found by type first and then by resource, and the manifest must have
        // a matching bean.
        val pkgsBean = PkgManager.instance.getSUrlToPkgMap().get(type)?.get(resource)

        if (TextUtils.isEmpty(manifestBean.target) || pkgsBean == null) {
            loadOfflinePkgListener.fail(-79972, "Mapping Existing problem Manifest.target is null")
            return
        }
        val targetFile = File(PathUtils.getPkgCacheDir(pkgsBean), manifestBean.target)
        // The cached target counts as current if either the manifest's or the package's local
        // version equals the package's version. For example, if version is 5 and the manifest
        // localVersion is 5, the file is returned even when the package localVersion is 4.
        if (targetFile.exists() && (manifestBean.localVersion == pkgsBean.version
                        || pkgsBean.localVersion == pkgsBean.version
                        )
                ) {
            manifestBean.localPath = targetFile.absolutePath
            LogUtils.log("existPkgOfflineNotDownload 文件存在，且是最新的版本，直接返回")
            loadOfflinePkgListener.success(manifestBean, getPkgExtra(resource, type))
            // Even on a cache hit, the full zip may still be fetched later when the package's
            // local version lags behind.
            lazyDownloadPkgZip(resource, type)
        } else {

            val updatePath = manifestBean.config?.update_path
            val target = manifestBean.target
            // TextUtils.isEmpty is true for null, so passing this check means updatePath is
            // non-null at the !! below.
            if (TextUtils.isEmpty(updatePath) || TextUtils.isEmpty(target)) {
                loadOfflinePkgListener.fail(-79972, "Mapping Existing problem Manifest.update_path or Manifest.target is null")
            } else {
                val pkgCacheDir = PathUtils.getPkgCacheDir(pkgsBean)
                val targetFile = File(pkgCacheDir, target)
                // Only the parent directories are created; the download writes the target file
                // itself.
                if (!targetFile.exists()) {
                    val parentFile = targetFile.parentFile
                    parentFile?.mkdirs()
                }
                HttpHandle.instance.download(updatePath!!, targetFile, object : HttpListener() {
                    override fun onHttpFinish(response: Response) {
                        // A non-empty errorMsg is the failure signal, and a successful download is
                        // detected only by its absence.
                        if (!TextUtils.isEmpty(response.errorMsg)) {
                            LogUtils.log("DownloadMgr downloadFile下载失败：${updatePath},${response.errorMsg}")
                            loadOfflinePkgListener.fail(-9977, response.errorMsg!!)
                        } else {
                            LogUtils.log("DownloadMgr downloadFile下载成功：${updatePath}")
                            // The version and path are recorded and the map updated before success
                            // is called, so the listener sees the new state.
                            manifestBean.localVersion = pkgsBean.version
                            PkgManager.instance.updateUrlToMap(pkgsBean)
                            manifestBean.localPath = targetFile.absolutePath
                            loadOfflinePkgListener.success(manifestBean, getPkgExtra(manifestBean.resource, pkgsBean.type))
                            lazyDownloadPkgZip(manifestBean.resource, pkgsBean.type)

                        }
                    }

                })

            }

        }


    }

    internal fun proKeyToPkgMap(): ConcurrentHashMap<String, UpdateBean.PkgsBean>? = if (!initialized) {
        LogUtils.log("DownloadMgr You should call init() first!")
        null
    } else {
        PkgManager.instance.getSProKeyToPkgMap()

    }

    internal fun getPkgExtra(resource: String, type: String): MutableMap<String, String>? =
            if (!initialized) {
                LogUtils.log("DownloadMgr You should call init() first!")
                null
            } else {
                PkgManager.instance.getSUrlToPkgMap().get(type)?.get(resource)?.extra

            }

    /**
     * 提前下载文件
     */
    private fun lazyDownloadPkgZip(resource: String, type: String) {
        // The bean is looked up by resource in the pro-key map first, then by type and resource in
        // the URL map.
        val pkgsBean = PkgManager.instance.getSProKeyToPkgMap().get(resource) ?: PkgManager.instance.getSUrlToPkgMap().get(type)?.get(resource)
        if (pkgsBean != null) {
            // A download is scheduled only when the versions differ. It runs 10 seconds later on
            // the handler and re-checks initialized through downloadPkgZip.
            if (pkgsBean.version != pkgsBean.localVersion) {
                downloadHandlerLazy.let {
                    it.value.postDelayed({ downloadPkgZip(resource, type) }, 10000L)
                }
            }
        }
    }

    /**
     * 下载Zip文件
     */
    internal fun downloadPkgZip(resource: String, type: String) {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return
        }
        PkgManager.instance.downloadOfflinePkg(resource, type)
    }


    internal fun existPkgOffline(resource: String, type: String): Boolean {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return  false
        }
        return PkgManager.instance.existPkgOffline(resource, type)
    }

    internal fun debug(context: Context) {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return
        }
        try {
            // DebugActivity is loaded by name, so a missing class or a failed start is caught and
            // only logged.
            context.startActivity(Intent(context, Class.forName("com.didichuxing.pkg.debug.DebugActivity")))
        } catch (e: Exception) {
            LogUtils.log("DownloadMgr  debug失败,", e)
        }
    }

    internal fun clearAllPkgOffline() {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return
        }

        // Removes all package config held by PkgManager; nothing here resets the initialized flag.
        PkgManager.instance.clearAllPkgConfig()
    }

    internal fun clearPkgOffline(pkgsBean: UpdateBean.PkgsBean) {
        if (!initialized) {
            LogUtils.log("DownloadMgr You should call init() first!")
            return
        }

        PkgManager.instance.deletePkg(pkgsBean)
    }
}

/*
 * Keeps an in-memory and persisted index of offline resource packages and drives their download,
 * unzip, install and removal. handlePkgData routes each package's operate value to addPkg2,
 * deletePkg or both. addPkg2 picks a URL and hash and either reuses an already verified zip
 * through handlePkgZip or hands off to DownloadService. handlePkgZip verifies and unzips the zip,
 * copies files into the cache directory, sets local versions, prunes files and publishes the
 * result through updateUrlToMap. The three maps are keyed by package key, or by type then
 * resource, and are mirrored in MMKV; pkgList holds URLs in flight so the same URL is never worked
 * on twice at once.
 */
package com.didichuxing.pkg.download.core

import android.os.SystemClock
import android.text.TextUtils

import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem
import com.didichuxing.pkg.download.log.LogUtils
import com.didichuxing.pkg.download.pojo.ManifestBean
import com.didichuxing.pkg.download.pojo.UpdateBean
import com.didichuxing.pkg.download.report.TrackReporter
import com.didichuxing.pkg.download.report.trackCustomError
import com.didichuxing.pkg.download.tools.FileUtils
import com.didichuxing.pkg.download.tools.MD5
import com.didichuxing.pkg.download.tools.MMKVUtils
import com.didichuxing.pkg.download.tools.PathUtils

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

///----PkgManager主要用来处理最新配置文件，在有新版本的情况下，去处理下载逻辑
internal class PkgManager private constructor() {

    /**
     * The holder is initialized under the JVM's thread-safe class initialization the first time it
     * is read, so only one PkgManager is ever built.
     */
    private object SingletonHolder {
        val instance = PkgManager()
    }

    companion object {
        /**
         * The single shared instance all callers go through; the private constructor prevents
         * others.
         */
        val instance: PkgManager = SingletonHolder.instance
    }

    /**
     * proKey和业务包的映射
     */
    private val proKeyToPkgMap = ConcurrentHashMap<String, UpdateBean.PkgsBean>()

    /**
     * url和业务映射
     */
    private val urlToPkgMap: ConcurrentHashMap<String, ConcurrentHashMap<String, UpdateBean.PkgsBean>> =
        ConcurrentHashMap<String, ConcurrentHashMap<String, UpdateBean.PkgsBean>>()

    /**
     * url和manifest映射
     */
    private val urlToManifestMap: ConcurrentHashMap<String, ConcurrentHashMap<String, ManifestBean>> =
        ConcurrentHashMap<String, ConcurrentHashMap<String, ManifestBean>>()

    /**
     * 正在处理中的下载url，防止重复任务
     */
    private val pkgList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    /**
     * 合并unzipTempConfig文件到最终的Cache
     */
    private fun mergePkgConfig2(
        pkgCacheDir: File,
        pkgBean: UpdateBean.PkgsBean,
        isDemand: Boolean
    ): Pair<Boolean, String?> {
        // Builds exact absolute path strings by joining the cache directory with each manifest
        // target. For example, a cache dir /x/pkgA and a target js/app.js give /x/pkgA/js/app.js.
        // Those strings are handed to FileUtils.deleteMatchConditionFile together with the
        // directory.
        try {
            //删除多余文件
            val deleteMatchSet = HashSet<String>()
            val pkgTempPath = pkgCacheDir.getAbsolutePath()
            for (manifestBean in pkgBean.manifest) {
                val filePath = pkgTempPath + File.separator + manifestBean.target
                deleteMatchSet.add(filePath)
            }
            FileUtils.deleteMatchConditionFile(pkgCacheDir, deleteMatchSet)
        } catch (e: Exception) {
            // Failure is returned rather than thrown; handlePkgZip only reports it as
            // error_merge_zip and still goes on to publish the package.
            return Pair(
                false,
                "PkgManager mergePkgConfig(" + isDemand + ") " + "删除多余资源失败：" + e
            )
        }
        // On success the message slot is null.
        return Pair(true, null)
    }

    /**
     * 解压包,返回解压是否成功
     */
    private fun unzipPkg(
        pkgBean: UpdateBean.PkgsBean, pkgTempDir: File, pkgZipFile: File,
        hashMD5: String?
    ): Boolean {
        // Extraction happens only after the zip's MD5 matches the expected hash. Each outcome
        // closes the UNZIP_BUNDLE tracking started below.
        LogUtils.log("PkgManager 模块开始解压：" + pkgBean)
        // Defaults to failure, so a hash mismatch or an exception both fall through to the cleanup
        // branch further down.
        var resultUnzip = Pair<Boolean, String?>(false, "")
        val tracker: PTracker = TrackReporter.track(pkgBean.key, pkgBean.version)
        tracker.trackCommonEngineStart(
            EngineItem.CommonIndicator.UNZIP_BUNDLE,
            TrackReporter.getExtraMap(pkgBean.type)
        )
        try {
            val localHashMD5 = MD5.getFileMD5(pkgZipFile)
            // Comparison ignores case. An empty local hash fails the check, and a null expected
            // hash never matches because equals(null) is false.
            if (!TextUtils.isEmpty(localHashMD5) && localHashMD5!!.equals(
                    hashMD5,
                    ignoreCase = true
                )
            ) {
                //hash校验通过,解压包
                resultUnzip = FileUtils.unzip(pkgZipFile, pkgTempDir)
                // The error code -19977 is reported only when FileUtils.unzip returns false.
                tracker.trackCommonEngineEnd(
                    EngineItem.CommonIndicator.UNZIP_BUNDLE,
                    resultUnzip.first, resultUnzip.second,
                    if (resultUnzip.first) 0 else -19977, TrackReporter.getExtraMap(pkgBean.type)
                )
            } else {
                //压缩包内容被修改，删除本地文件
                val msg =
                    "PkgManager 本地文件被篡改失效hash:" + hashMD5 + ",localHash:" + localHashMD5 + "，直接删除"
                LogUtils.log(msg)
                tracker.trackCommonEngineEnd(
                    EngineItem.CommonIndicator.UNZIP_BUNDLE,
                    false, msg, -19977, TrackReporter.getExtraMap(pkgBean.type)
                )
                // Only the zip is deleted here, so the next addPkg2 call finds no zip and
                // downloads again.
                pkgZipFile.delete()
            }
        } catch (t: Throwable) {
            LogUtils.log("PkgManager 模块下载失败： 解压异常", t)
            tracker.trackCommonEngineEnd(
                EngineItem.CommonIndicator.UNZIP_BUNDLE,
                false, t.message, -19977, TrackReporter.getExtraMap(pkgBean.type)
            )
        }
        // Any failure wipes the partly filled temp directory. Cleanup errors are swallowed, so the
        // caller only sees false.
        if (!resultUnzip.first) {
            //解压失败
            LogUtils.log("PkgManager  模块解压失败:$pkgBean")
            try {
                FileUtils.cleanDirectory(pkgTempDir)
            } catch (e: Exception) {
            }
            return false
        }
        return true
    }

    private fun addPkg2(pkgBean: UpdateBean.PkgsBean, isDemand: Boolean) {
        // Chooses the URL and hash. On-demand calls prefer incrementUrl (first is the URL, second
        // its hash) and fall back to downloadUrl with pkgBean.hash. Other calls use pkgBean.url
        // with pkgBean.hash.
        try {
            var hashStr: String?
            var downloadUrl: String?
            if (isDemand) {
                val incrementUrl = pkgBean.incrementUrl?.first
                if (!TextUtils.isEmpty(incrementUrl)) {
                    LogUtils.log("PkgManager addPkg增量下载开始")
                    downloadUrl = incrementUrl
                    hashStr = pkgBean.incrementUrl?.second
                } else {
                    LogUtils.log("PkgManager addPkg全量下载开始")
                    hashStr = pkgBean.hash
                    downloadUrl = pkgBean.downloadUrl
                }
            } else {
                LogUtils.log("PkgManager addPkg配置文件下载开始")
                hashStr = pkgBean.hash
                downloadUrl = pkgBean.url
            }
            // With no URL there is nothing to track, so the method returns before pkgList is
            // touched.
            if (TextUtils.isEmpty(downloadUrl)) {
                LogUtils.log("PkgManager addPkg($isDemand) 下载失败: url is null")
                return
            }
            // addIfAbsent checks and adds in one atomic step, so of two concurrent calls for the
            // same URL only one continues.
            if (!pkgList.addIfAbsent(downloadUrl!!)) {
                LogUtils.log("PkgManager addPkg($isDemand)重复的任务 $downloadUrl")
                return
            }
            val pkgCacheDir = PathUtils.getPkgCacheDir(pkgBean) //当前业务目录
            val pkgTempDir = PathUtils.getPkgTempDir(pkgBean) //临时目录
            val pkgZipFile = PathUtils.getPkgZipTempDir(pkgBean) //临时压缩包
            //校验文件是否下载完成
            val zipFileExists = pkgZipFile.exists()
            // A zip left at the temp path from an earlier run is reused when its MD5 matches. This
            // skips the download, and handlePkgZip later releases the URL from pkgList.
            if (zipFileExists) {
                //校验文件的Md5
                try {
                    val zipHashMD5 = MD5.getFileMD5(pkgZipFile)
                    if (!TextUtils.isEmpty(zipHashMD5)
                        && zipHashMD5.equals(
                            hashStr,
                            ignoreCase = true
                        )
                    ) {
                        LogUtils.log("PkgManager 模块已经下载成功：$pkgBean")
                        handlePkgZip(
                            pkgZipFile,
                            pkgBean,
                            pkgTempDir,
                            pkgCacheDir,
                            downloadUrl,
                            hashStr,
                            isDemand
                        )
                        // Returning here avoids deleting the temp directory that handlePkgZip has
                        // just worked in.
                        return
                    } else {
                        //删除不符合条件的hash文件
                        pkgZipFile.delete()
                    }
                } catch (e: IOException) {
                    // An IOException while hashing is only logged. The zip is kept and control
                    // falls through to a fresh download.
                    LogUtils.log("PkgManager downloadPkgZip解压失败：$pkgBean", e)
                }
            }

            //清理临时目录后重新下载
            if (pkgTempDir.exists()) {
                // The temp directory is wiped so files from an earlier unzip cannot mix with the
                // new one. A failed delete is only logged.
                try {
                    FileUtils.deleteDirectory(pkgTempDir)
                } catch (e: IOException) {
                    LogUtils.log("PkgManager addPkg($isDemand) deleteDirectory临时目录错误")
                }
            }
            // mkdirs returns false when the directory could not be made, including when the delete
            // above failed and it still exists. In that case the URL is released so a later call
            // can retry.
            if (pkgTempDir.mkdirs()) {
                // The URL stays in pkgList after this hand-off; handlePkgZip, which receives the
                // same downloadUrl, is where it gets removed.
                DownloadService.instance.downloadPkgZip(
                    pkgBean, pkgZipFile, pkgTempDir, pkgCacheDir,
                    downloadUrl, hashStr, isDemand
                )
            } else {
                LogUtils.log("PkgManager addPkg($isDemand):pkgTempDir mkdirs failed")
                pkgList.remove(downloadUrl)
            }
        } catch (e: Exception) {
            LogUtils.log("PkgManager addPkg($isDemand) error!", e)
        }
    }

    /**
     * 处理压缩包，完成下载和解析
     */
    internal fun handlePkgZip(
        pkgZipFile: File?, pkg: UpdateBean.PkgsBean, pkgTempDir: File,
        pkgCacheDir: File, downloadUrl: String, hash: String?, isDemand: Boolean = false
    ) {
        // Local alias of the field. Every return path below and the final line remove downloadUrl
        // from it.
        val pkgList = pkgList
        try {
            // A null zip means there is nothing to install, so the URL is released at once.
            if (pkgZipFile == null) {
                LogUtils.log("PkgManager handlePkgZip pkgZipFile is null")
                pkgList.remove(downloadUrl)
                return
            }
            if (!unzipPkg(pkg, pkgTempDir, pkgZipFile, hash)) {
                LogUtils.log("PkgManager handlePkgZip unzipPkg failed")
                pkgList.remove(downloadUrl)
                return
            }
            var isFileExistsRes = false
            // The unzipped directory counts as carrying real resources only if it holds an entry
            // other than pkgs.zip, __MACOSX or offline_pkg.conf. For example, a directory holding
            // just offline_pkg.conf gives false. A null list() also leaves it false.
            try {
                //查看压缩包中是否包含文件
                val fileArray = pkgTempDir.list()
                if (fileArray != null) {
                    for (childFileName in fileArray) {
                        if (!"pkgs.zip".equals(childFileName, ignoreCase = true)
                            && !"__MACOSX".equals(childFileName, ignoreCase = true)
                            && !"offline_pkg.conf".equals(childFileName, ignoreCase = true)
                        ) {
                            //只要找到一个，就标记为有效
                            isFileExistsRes = true
                            break
                        }
                    }
                }
            } catch (e: Exception) {
            }
            LogUtils.log("PkgManager  handlePkgZip isFileExistsRes:$isFileExistsRes")
            //解析本地pkgBean
            val oldPkgBean: UpdateBean.PkgsBean?
            val configStr = PkgConfigHelper.instance.readConfigFromDir(pkgTempDir)
            // A config file found inside the unzipped directory takes priority. Without one, the
            // incoming bean is used as-is. Parsing may yield null, which is handled next.
            if (!TextUtils.isEmpty(configStr)) {
                //读取本地配置文件
                oldPkgBean = PkgConfigHelper.instance.parseManifestFromJsonStr(configStr!!)
            } else {
                oldPkgBean = pkg
            }
            // A package without manifest entries cannot be indexed or pruned, so processing stops
            // here with nothing copied.
            if (oldPkgBean == null || oldPkgBean.manifest == null
                || oldPkgBean.manifest.isEmpty()
            ) {
                pkgList.remove(downloadUrl)
                LogUtils.log("PkgManager" + "  handlePkgZip:pkgBean配置文件为null！")
                //configBean格式有问题，直接结束
                return
            }

            //先进行文件替换
            val beginCopyTime = SystemClock.elapsedRealtime()
            try {
                // Files are copied first, so localVersion is only raised once the new files are in
                // place.
                FileUtils.copyFiles(pkgTempDir, pkgCacheDir)
                //设置本地版本号
                if (isFileExistsRes) {
                    //文件存在，版本号为new版本号
                    oldPkgBean.localVersion = oldPkgBean.version
                } else {
                    //没有资源文件，沿用缓存中的本地版本号
                    val cacheBean = proKeyToPkgMap[pkg.key]
                    // With no resource files in the zip, the version already installed is kept.
                    // For example, cached localVersion "3" stays "3" even if the new config says
                    // "4". It falls back to the incoming bean when nothing is cached.
                    oldPkgBean.localVersion = cacheBean?.localVersion ?: pkg.localVersion
                }
                // Every manifest entry gets the package's localVersion, so lookups by resource see
                // the same version as the package.
                val manifestList = oldPkgBean.manifest
                if (manifestList != null) {
                    for (manifestBean in manifestList) {
                        manifestBean.localVersion = oldPkgBean.localVersion
                    }
                }
                LogUtils.log("PkgManager" + "  handlePkgZip copyFiles(" + isDemand + ")成功：" + pkg)
            } catch (e: Exception) {
                LogUtils.log("PkgManager" + "  handlePkgZip copyFiles(" + isDemand + ")失败", e)
                // The code string is "-49977", computed as -40000 - 9977.
                TrackReporter.track(oldPkgBean.key, oldPkgBean.version).trackCustomError(
                    "error_io_zip",
                    "" + (-40000 - 9977),
                    e.message, null
                )
                pkgList.remove(downloadUrl)
                return
            }

            //删除临时文件
            try {
                // The temp copy is no longer needed after copyFiles. A failed delete is ignored.
                FileUtils.deleteDirectory(pkgTempDir)
            } catch (e: Exception) {
            }
            //对比本地文件列表，删掉多余的文件
            val (first, second) = mergePkgConfig2(
                pkgCacheDir, oldPkgBean, isDemand
            )
            // Merge failure is reported but not fatal; the package is still published below.
            if (!first) {
                LogUtils.log("PkgManager" + "  handlePkgZip mergePkgConfig(" + isDemand + ")失败：" + pkg)
                TrackReporter.track(oldPkgBean.key, oldPkgBean.version).trackCustomError(
                    "error_merge_zip",
                    "" + (-50000 - 9977),
                    second, null
                )
            }
            // The measured time covers copying, temp deletion and the merge.
            val endCopyTime = SystemClock.elapsedRealtime()
            LogUtils.log("PkgManager  handlePkgZip mergePkgConfig($isDemand) " + pkg + " 耗时：" + (endCopyTime - beginCopyTime) + " ms")
            try {
                val pkgsBean = oldPkgBean
                //被合并的内容也需要更新到urlMap中
                updateUrlToMap(pkgsBean)
                LogUtils.log("PkgManager" + "" + " needToDownloadNow:" + pkgsBean.downloadMode)
                // When the zip carried resources, localVersion now equals version, so
                // onDemandDownloadPkg does nothing. It only starts a download when the package was
                // config-only and is out of date.
                if ("201" == pkgsBean.downloadMode) {
                    //立即下载
                    onDemandDownloadPkg(pkgsBean)
                }
            } catch (e: Exception) {
                //数据同步异常
                LogUtils.log("PkgManager" + " updatePkgConfig失败", e)
            }
        } catch (e: Exception) {
            LogUtils.log("PkgManager  handlePkgZip解析配置失败($isDemand):$pkg", e)
        }
        // Reached after normal completion and after any exception caught by the outer try.
        pkgList.remove(downloadUrl)
    }

    /**
     * 初始化pkg信息
     */
    internal fun init(): String? {
        // MMKVUtils.init returns a cached config string. The maps are rebuilt from MMKV only when
        // that string is null or empty, and the string is returned unchanged either way.
        val cacheConfig = MMKVUtils.init()
        if (cacheConfig == null || cacheConfig.isEmpty()) {
            val beanModelMap = MMKVUtils.getAllPkg()
            if (beanModelMap != null) {
                try {
                    // The key map is filled before the loop, so an exception mid-loop leaves the
                    // key map complete but the resource maps partial.
                    proKeyToPkgMap.putAll(beanModelMap)
                    //遍历业务包，将所有文件映射到内存数据
                    for ((_, value) in beanModelMap) {
                        // Null manifests and, below, empty resources are skipped, following the
                        // same rules as updateUrlToMap.
                        if (value.manifest == null) {
                            continue
                        }
                        for (manifestBean in value.manifest) {
                            if (TextUtils.isEmpty(manifestBean.resource)) {
                                //manifestBean的resource为空就不需要记录到map中
                                continue
                            }
                            //初始化urlMap数据
                            var pkgsBeans =
                                urlToPkgMap[value.type]
                            // Plain get-then-put rather than putIfAbsent. Inner maps are created
                            // per type on first use.
                            if (pkgsBeans == null) {
                                pkgsBeans =
                                    ConcurrentHashMap<String, UpdateBean.PkgsBean>()
                                urlToPkgMap[value.type] = pkgsBeans
                            }
                            pkgsBeans[manifestBean.resource] = value

                            //初始化urlToManifestMap数据
                            var manifestBeans =
                                urlToManifestMap[value.type]
                            if (manifestBeans == null) {
                                manifestBeans =
                                    ConcurrentHashMap<String, ManifestBean>()
                                urlToManifestMap[value.type] = manifestBeans
                            }
                            manifestBeans[manifestBean.resource] = manifestBean
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.log("PkgManager loadAllConfig失败：", e)
                }
            }
        }
        return cacheConfig
    }

    internal fun handlePkgData(pkg: UpdateBean.PkgsBean?) {
        // A package needs a non-null bean and non-empty key and type; anything else is only
        // logged.
        if (pkg != null && !TextUtils.isEmpty(pkg.key) && !TextUtils.isEmpty(
                pkg.type
            )
        ) {
            val pkgsBean = pkg
            // "add" fetches the config package. "revert" deletes the installed package first so
            // the config is re-fetched from a clean state. "del" only deletes.
            if ("add" == pkgsBean.operate) {
                //  add 下载离线包为包添加离线包信息
                LogUtils.log("PkgManager handlePkgData:addPkg start")
                addPkg2(pkgsBean, false)
            } else if ("revert" == pkgsBean.operate) {
                //  revert 重置
                LogUtils.log("PkgManager handlePkgData:revertPkg start")
                deletePkg(pkgsBean)
                addPkg2(pkgsBean, false)
            } else if ("del" == pkgsBean.operate) {
                //  del 删除
                LogUtils.log("PkgManager handlePkgData:deletePkg start")
                deletePkg(pkgsBean)
            } else {
                LogUtils.log("PkgManager handlePkgData:PkgsBean operate is invalid")
            }
        } else {
            LogUtils.log("PkgManager getUpdates:PkgsBean or pkg.key or pkg.type is null")
        }
    }

    /**
     * 更新urlToPkgMap中的数据,更新本地缓存
     *
     * @param pkgBean
     */
    internal fun updateUrlToMap(pkgBean: UpdateBean.PkgsBean) {
        //同步map中的数据
        val manifestList = pkgBean.manifest
        // With a null manifest or empty key nothing changes, not even the MMKV copy.
        if (manifestList != null && !TextUtils.isEmpty(pkgBean.key)) {
            // Replaces any earlier bean for the same key.
            proKeyToPkgMap[pkgBean.key] = pkgBean
            for (manifestBean in manifestList) {
                if (TextUtils.isEmpty(manifestBean.resource)) {
                    //manifestBean的resource为空就不需要记录到map中
                    continue
                }
                var pkgsBeans1: ConcurrentHashMap<String, UpdateBean.PkgsBean> =
                    ConcurrentHashMap<String, UpdateBean.PkgsBean>()
                var pkgsBeans =
                    urlToPkgMap[pkgBean.type]
                if (pkgsBeans == null) {
                    // putIfAbsent returns the map another thread may have inserted first, so
                    // concurrent callers end up writing into the same inner map.
                    pkgsBeans1 = urlToPkgMap.putIfAbsent(pkgBean.type, pkgsBeans1) ?: pkgsBeans1
                    pkgsBeans = pkgsBeans1
                } else {
                    pkgsBeans1 = pkgsBeans
                }
                // If two packages of one type list the same resource, the package updated last
                // owns it.
                pkgsBeans1[manifestBean.resource] = pkgBean

                var manifestBeans1: ConcurrentHashMap<String, ManifestBean> =
                    ConcurrentHashMap<String, ManifestBean>()
                var manifestBeans =
                    urlToManifestMap[pkgBean.type]
                if (manifestBeans == null) {
                    // Same race handling as for urlToPkgMap, applied to the manifest index.
                    manifestBeans1 = urlToManifestMap.putIfAbsent(pkgBean.type, manifestBeans1) ?: manifestBeans1
                    manifestBeans = manifestBeans1
                } else {
                    manifestBeans1 = manifestBeans
                }
                manifestBeans1[manifestBean.resource] = manifestBean
            }
            //存入本地缓存
            MMKVUtils.putPkg(pkgBean)

            LogUtils.log("PkgManager updateUrlToMap 更新成功 $pkgBean")
        }
    }

    /**
     * @param pkg 要删除的业务包
     *
     * 删除离线包业务可获取信息
     */
    internal fun deletePkg(pkg: UpdateBean.PkgsBean) {
        // The tracker is created before the try so the catch block can report the failure.
        val tracker: PTracker = TrackReporter.track(pkg.key, pkg.version)
        try {
            if (!TextUtils.isEmpty(pkg.key)) {
                // Removing the key gates everything else. For an unknown key no files are deleted,
                // nothing is tracked, and the log prints null.
                val pkgBean = proKeyToPkgMap.remove(pkg.key)
                if (pkgBean != null) {
                    tracker.trackCommonEngineStart(
                        EngineItem.CommonIndicator.DELETE_BUNDLE,
                        TrackReporter.getExtraMap(pkg.type)
                    )
                    //先删除文件,再删除本地数据
                    val pkgCacheDir: File = PathUtils.getPkgCacheDir(pkg)
                    // The directory comes from the incoming pkg, while the manifest used for
                    // unindexing comes from the stored bean.
                    FileUtils.deleteDirectory(pkgCacheDir)
                    //同步删除 urlToPkgMap的数据
                    val manifestList = pkgBean.manifest
                    if (manifestList != null) {
                        for (manifestBean in manifestList) {
                            if (TextUtils.isEmpty(manifestBean.resource)) {
                                //resource为空，map中没有记录
                                continue
                            }
                            // Lookup uses the incoming pkg's type; entries filed under a different
                            // stored type would not be found.
                            val pkgsBeans: ConcurrentHashMap<String, UpdateBean.PkgsBean>? =
                                urlToPkgMap[pkg.type]
                            pkgsBeans?.remove(manifestBean.resource)

                            val manifestBeans: ConcurrentHashMap<String, ManifestBean>? =
                                urlToManifestMap.get(pkg.type)
                            manifestBeans?.remove(manifestBean.resource)
                        }
                    }

                    //删除数据缓存
                    MMKVUtils.removePkg(pkgBean)
                    //删除成功
                    tracker.trackCommonEngineEnd(
                        EngineItem.CommonIndicator.DELETE_BUNDLE,
                        true, "", 0,
                        TrackReporter.getExtraMap(pkg.type)
                    )
                }
                LogUtils.log("PkgManager deletePkg 成功:$pkgBean")
            }
        } catch (e: Exception) {
            LogUtils.log("PkgManager deletePkg失败", e)
            // By the time this failure is reported, the key has already been removed from
            // proKeyToPkgMap.
            tracker.trackCommonEngineEnd(
                EngineItem.CommonIndicator.DELETE_BUNDLE,
                false, e.message ?: "", -29977, TrackReporter.getExtraMap(pkg.type)
            )
        }
    }

    /**
     * 清除所有配置
     */
    internal fun clearAllPkgConfig() {
        try {
            // The in-memory and MMKV state are cleared synchronously, so lookups stop finding
            // packages before their files are gone.
            proKeyToPkgMap.clear()
            urlToPkgMap.clear()
            urlToManifestMap.clear()
            MMKVUtils.clearAll()
            val executorService: ExecutorService = Executors.newSingleThreadExecutor()
            // File deletion runs on a one-off single-thread executor, so this method returns
            // before the directories are removed.
            executorService.execute {
                val tracker = TrackReporter.track()
                try {
                    TrackReporter.trackNoPkgCommonEngineStart(
                        tracker,
                        EngineItem.CommonIndicator.DELETE_ALL_BUNDLE
                    )
                    // Both the cache and the temp cache roots are removed, covering installed
                    // packages and partial downloads.
                    FileUtils.deleteDirectory(File(PathUtils.getCachePath(DownloadMgr.appContext)))
                    FileUtils.deleteDirectory(File(PathUtils.getTempCachePath(DownloadMgr.appContext)))
                    TrackReporter.trackNoPkgCommonEngineEnd(
                        tracker,
                        EngineItem.CommonIndicator.DELETE_ALL_BUNDLE,
                        true
                    )
                    LogUtils.log("PkgManager clearAllPkgConfig成功")
                } catch (e: Exception) {
                    LogUtils.log("PkgManager clearAllPkgConfig清空文件失败", e)
                    TrackReporter.trackNoPkgCommonEngineEnd(
                        tracker, EngineItem.CommonIndicator.DELETE_ALL_BUNDLE,
                        false, e.message ?: "",
                        -29977
                    )
                }
            }
            // shutdown still lets the already queued deletion task run to completion.
            executorService.shutdown()
        } catch (e: Exception) {
            LogUtils.log("PkgManager clearAllPkgConfig失败", e)
        }
    }

    //--------------以下为Api方法------------
    //获取正在下载的url列表
    internal val list: CopyOnWriteArrayList<String>
        get() = pkgList

    //直接获取文件
    internal fun getPkgOffline(resource: String, type: String): InputStream? {
        // Returns only the stream half of the helper's result. It is null when the helper finds
        // nothing.
        val pkgFile = PkgConfigHelper.instance.getPkgFileFromDir(resource, type, false, true)
                ?: return null
        return pkgFile.second
    }

    //判断当前文件是否存在
    internal fun existPkgOffline(resource: String, type: String): Boolean {
        // Existence means the helper returned a file, not that the stream could be opened.
        val pkgFile = PkgConfigHelper.instance.getPkgFileFromDir(resource, type, false)
        return pkgFile?.first != null
    }

    //获取当前离线包文件本地路径
    internal fun getPkgOfflinePath(resource: String, type: String): String? {
        // Uses the helper's default flags and returns the absolute path of the found file.
        val pkgFile = PkgConfigHelper.instance.getPkgFileFromDir(resource, type)
        return if (pkgFile?.first != null) {
            pkgFile.first!!.absolutePath
        } else null
    }

    //下载id离线包内容
    internal fun downloadOfflinePkg(key: String, type: String) {
        // Looks up by package key first, then falls back to the type's resource map, treating key
        // as a resource name.
        var pkgsBean = proKeyToPkgMap[key]
        if (pkgsBean == null) {
            pkgsBean = urlToPkgMap[type]?.get(key)
        }
        if (pkgsBean == null) {
            LogUtils.log("PkgManager downloadOfflinePkg失败,pkgsBean is null:$key")
            return
        }
        LogUtils.log("PkgManager downloadOfflinePkg开始:$key")
        onDemandDownloadPkg(pkgsBean)
    }

    /**
     * 立即下载业务包资源
     *
     * @param pkgsBean
     */
    internal fun onDemandDownloadPkg(pkgsBean: UpdateBean.PkgsBean) {
        // Any difference between version and localVersion, older or newer, triggers an on-demand
        // download through addPkg2.
        if (pkgsBean.version != pkgsBean.localVersion) {
            LogUtils.log("PkgManager onDemandDownloadPkg开始:$pkgsBean")
            addPkg2(pkgsBean, true)
        } else {
            LogUtils.log("PkgManager downloadOfflinePkg The current resource pack is already up to date:$pkgsBean")
        }
    }

    /**
     * Returns the live map rather than a copy, so callers' changes affect the manager directly.
     */
    internal fun getSProKeyToPkgMap(): ConcurrentHashMap<String, UpdateBean.PkgsBean> {
        return proKeyToPkgMap
    }

    /**
     * Live map keyed by type, then by resource, holding manifest entries.
     */
    internal fun getSUrlToManifestMap(): ConcurrentHashMap<String, ConcurrentHashMap<String, ManifestBean>> {
        return urlToManifestMap
    }

    /**
     * Live map keyed by type, then by resource, holding the owning package.
     */
    internal fun getSUrlToPkgMap(): ConcurrentHashMap<String, ConcurrentHashMap<String, UpdateBean.PkgsBean>> {
        return urlToPkgMap
    }
}

package com.didi.util.perses_core.refactoring.net

import android.content.Context
import android.util.Log
import com.didi.util.perses_core.refactoring.PersesManager
import com.didi.util.perses_core.refactoring.data.ResourceItem
import com.didi.util.perses_core.refactoring.net.download.RangeDownloadManager
import com.didi.util.perses_core.refactoring.store.PersesSp
import com.didi.util.perses_core.refactoring.util.Logger
import com.didi.util.perses_core.refactoring.util.verifyFile
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Name of the subdirectory under persesPath that holds partially downloaded files.
 */
val temp_dir: String = "temp_dir"

object PersesCache {

    //基础路径，子文件再添加"module_name+文件名" eg:xxx/perses_new/module_name/file_name
    var persesPath: String = ""
        private set
    private var tempPath: String = ""

    /**
     * One RangeDownloadManager instance serves every download started from this object.
     */
    private val download = RangeDownloadManager()

    fun init(context: Context) {
        persesPath = context.cacheDir.absolutePath + File.separator + "perses_new"
        tempPath = persesPath + File.separator + temp_dir
    }

    /**
     * Example: module "gift" and file "a.png" give persesPath/gift/a.png. The directory is created
     * if absent, and any failure is swallowed, so the returned path may point into a missing
     * directory.
     */
    fun getFilePath(moduleName: String, fileName: String): String {
        // 0.检查本地文件目录是否存在 xxx/cache/perses_new/module_name/子文件名
        val moduleDir =
            persesPath + File.separator + moduleName + File.separator
        runCatching {
            val moduleFile = File(moduleDir)
            if (!moduleFile.exists()) {
                //创建一个文件夹
                moduleFile.mkdirs()
            }
        }

        return moduleDir + fileName
    }

    /**
     * Same layout under tempPath with a ".temp" suffix, e.g. tempPath/gift/a.png.temp.
     */
    fun getFileTempPath(moduleName: String, fileName: String): String {
        // 0.检查本地临时文件目录是否存在 xxx/cache/perses_new/temp_dir/module_name/子文件名
        val moduleDir =
            tempPath + File.separator + moduleName + File.separator
        runCatching {
            val moduleFile = File(moduleDir)
            if (!moduleFile.exists()) {
                //创建一个文件夹
                moduleFile.mkdirs()
            }
        }

        return moduleDir + fileName + ".temp"
    }

    /**
     * Maps getKey values to absolute file paths; being a concurrent map, it can be read and
     * written from several threads.
     */
    private val cacheMap = ConcurrentHashMap<String, String>()

    /**
     * Example: "gift" and "a.png" give "gift_a.png".
     */
    fun getKey(moduleName: String, fileName: String) = "${moduleName}_$fileName"

    fun putCache(moduleName: String, fileName: String, path: String) {
        val key = getKey(moduleName, fileName)
        cacheMap[key] = path
    }

    fun getCache(moduleName: String?, fileName: String?): String? {
        // Null or empty names never reach the map and simply report no cache.
        if (moduleName.isNullOrEmpty() || fileName.isNullOrEmpty()) return null
        val key = getKey(moduleName, fileName)
        return cacheMap[key]
    }

    fun clear() {
        cacheMap.clear()
    }

    fun toDownloadAndUpdateCache(
        moduleName: String?,
        item: ResourceItem,
        resourceReadyCallback: ((resName: String, path: String) -> Unit)? = null
    ) {
        // The early returns inside this inline block leave the whole function, so items missing a
        // module, URL, name or md5 are ignored silently; the key field is not checked.
        runCatching {
            if (moduleName.isNullOrEmpty() || moduleName.isEmpty())
                return
            val downloadUrl = item.download_url
            if (downloadUrl.isNullOrEmpty())
                return
            val resName = item.name
            if (resName.isNullOrEmpty())
                return
            val md5 = item.md5
            if (md5.isNullOrEmpty())
                return

            //1.检查本地文件目录是否存在
            val filePath = getFilePath(moduleName, resName)
            // Builds up one log line describing which branch was taken.
            var report = "{${moduleName}--${resName}}"
            var needDownload = true
            val fileExisted = File(filePath).let {
                if (it.exists().not()) {
                    report += "，文件不存在!!，需要重新下载"
                    return@let false
                } else {
                    report += "文件已经存在"
                }
                return@let true
            }

            if (fileExisted) {
                val fileExisted = File(filePath).verifyFile(md5)
                if (fileExisted) {
                    report += "，并且文件校验通过无需下载"
                    //检查map中是否存在，不存在则存入
                    val cache = getCache(moduleName, resName)
                    // putCache stores the absolute form, which equals filePath once init has set
                    // persesPath from cacheDir.absolutePath, so repeated calls skip the update.
                    if (filePath != cache) {
                        putCache(moduleName, resName, File(filePath).absolutePath)
                        report += "，并更新到缓存map中"
                    } else {
                        report += "，缓存map中也已存在"
                    }
                    // On this path the callback runs synchronously on the caller's thread, before
                    // this function returns.
                    resourceReadyCallback?.invoke(resName, filePath)
                    needDownload = false
                } else {
                    // The failed file and its PersesSp record are both removed so the download
                    // below starts from nothing.
                    File(filePath).delete()
                    PersesSp.remove(moduleName, resName, md5)
                    report += "，文件校验不通过！！！删除文件成功，需要重新下载"
                }
            }
            Logger.d(PersesManager.perses_tag, report)
            if (needDownload) {
                // The coroutine runs after this function returns, so the outer runCatching does
                // not cover it; the inner runCatching swallows download errors without logging
                // them.
                GlobalScope.launch(Dispatchers.Main) {
                    runCatching { download.download(moduleName, item, resourceReadyCallback) }
                }
            }
        }.onFailure {
            Logger.d(PersesManager.perses_tag, "toDownloadAndUpdateCache:${Log.getStackTraceString(it)}")
        }
    }
}

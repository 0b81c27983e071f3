/*
 * Reads a download configuration from the Apollo toggle "isUseAssetsDownloader" and uses it to
 * fetch, report and prune cached resources. init sets up the stores and registers two Apollo
 * listeners, and both call updateConfig. updateConfig parses the toggle's "config" JSON into the
 * shared config field. It then, on an IO coroutine, preloads resources for matching
 * RemoteResourceService modules, deletes cache entries the config no longer lists, and calls every
 * Perses.resourcesCallbacks entry. loadItem and loadModuleRes download on demand from the same
 * config and do nothing while it is null.
 */
package com.didi.util.perses_core.refactoring

import android.content.Context
import com.didi.util.perses_core.Perses
import com.didi.util.perses_core.RemoteResourceService
import com.didi.util.perses_core.refactoring.data.ApolloConfig
import com.didi.util.perses_core.refactoring.net.PersesCache
import com.didi.util.perses_core.refactoring.net.temp_dir
import com.didi.util.perses_core.refactoring.store.PersesSp
import com.didi.util.perses_core.refactoring.util.Logger
import com.didi.util.perses_core.refactoring.util.delDir
import com.didi.util.perses_core.refactoring.util.delFile
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.didichuxing.foundation.spi.ServiceLoader
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PersesManager {

    /**
     * Makes init run its setup once; later calls return at once.
     */
    private var isInitialized = false
    /**
     * Null when the toggle is off, parsing threw, or no listener has fired yet; isOpen reports
     * this.
     */
    private var config: ApolloConfig? = null

    val perses_tag: String
        get() = "PersesManager"

    fun isOpen(): Boolean {
        return config != null
    }

    fun init(context: Context) {
        if (isInitialized) return
        isInitialized = true
        PersesSp.init(context)
        PersesCache.init(context)
        // Both listeners run the same refresh; the message only labels the log line.
        Apollo.addCacheLoadedListener(OnCacheLoadedListener {
            updateConfig("阿波罗加载缓存成功")
        })

        Apollo.addToggleStateChangeListener(OnToggleStateChangeListener {
            updateConfig("阿波罗网络更新成功")
        })
    }

    private fun updateConfig(message: String) {
        val toggle = Apollo.getToggle("isUseAssetsDownloader")
        // Any exception while reading or parsing leaves config null, which turns the feature off
        // instead of propagating.
        val tempConfig = if (toggle.allow()) {
            try {
                Logger.d(perses_tag, "$message=>isUseAssetsDownloader=true")
                val experiment = toggle.experiment
                val param: String = experiment.getParam("config", "")
                Gson().fromJson(param, ApolloConfig::class.java)
            } catch (e: Throwable) {
                Logger.e(perses_tag, "资源下载阿波罗isUseAssetsDownloader解析失败$e")
                null
            }
        } else {
            Logger.d(perses_tag, "$message=>isUseAssetsDownloader=false")
            null
        }

        // Set before the coroutine starts, so the coroutine, deleteFile and the load methods read
        // the new value.
        config = tempConfig

        // 协程等: 等内容config都解析完后，再读本地资源
        GlobalScope.launch(Dispatchers.IO) {
            // Read again inside the coroutine, so a later update may already have replaced the
            // value assigned above.
            val contents = config?.contents

            if (contents != null) {
                val requiredModulesLoader: ServiceLoader<RemoteResourceService> =
                    ServiceLoader.load(
                        RemoteResourceService::class.java
                    )
                Logger.d(perses_tag, "初始化${requiredModulesLoader.count()}个模块")

                // Each service is paired with the first content entry whose module equals its
                // moduleName. All resources of that entry are downloaded only if the service asks
                // for preload. Its resourceReady is passed as the per-file callback.
                for (T in requiredModulesLoader) {
                    contents.find { T.moduleName() == it.module }?.let { item ->
                        if (T.isPreloadRequired()) {
                            item.resources?.forEach {
                                PersesCache.toDownloadAndUpdateCache(
                                    item.module, it
                                ) { fileName, filePath -> T.resourceReady(fileName, filePath) }
                            }
                        }
                    }
                }
            }
            // 删除多余文件
            deleteFile()

            // Exceptions thrown by callbacks are caught here, so the coroutine still ends
            // normally.
            kotlin.runCatching {
                Perses.resourcesCallbacks.forEach {
                    it.resourceReady()
                }
            }
        }
    }

    /**
     * 当前列表模块都没有包含在阿波罗配置中，都需要删除
     * 当前列表模块都包含在阿波罗配置中模块，内部文件都没有包含阿波罗配置中，都需要删除
     */
    private fun deleteFile() {
        val contents = config?.contents
        // Returns early when the feature is off or contents are empty, so a missing config never
        // wipes the cache.
        if (!isOpen()) return
        if (contents.isNullOrEmpty()) return
        val persesFile = File(PersesCache.persesPath)
        if (!persesFile.exists()) return

        persesFile.listFiles()?.forEach {
            var message = "当前遍历文件夹：${it.name}"
            // The temp_dir folder is always kept.
            if (it.name != temp_dir) {
                val item = contents.find { item -> item.module == it.name }
                if (item == null) {
                    delDir(it)
                    message += "阿波罗中没有找到匹配module，已经删除删除文件夹"
                } else {
                    message += "阿波罗中找到匹配module，不可删除"
                    val items = item.resources

                    // For example, config module "a" lists "x.png" and folder a holds x.png and
                    // y.png. Then only y.png is deleted, and a folder "b" absent from config is
                    // removed whole. A module with no resources keeps its whole folder.
                    if (!items.isNullOrEmpty()) {
                        it.listFiles()?.forEach { child ->
                            if (items.find { item -> item.name == child.name } == null) {
                                delFile(child)
                            } else {
                                Logger.d("Perses-delete", "阿波罗中找到匹配文件${child.name}，不可删除")
                            }
                        }
                    }
                }
            } else {
                message += "，是临时文件夹，不可删除"
            }
            Logger.d("Perses-delete", message)
        }
    }

    /**
     * 异步进行文件操作
     */
    fun loadItem(fileName: String) {
        // Matching runs on the caller's thread. Every module resource with this name gets its own
        // IO download, and no match does nothing.
        config?.contents?.onEach { _item ->
            _item.resources?.onEach { _res ->
                if (_res.name == fileName) {
                    GlobalScope.launch(Dispatchers.IO) {
                        Logger.d(perses_tag, "loadItem，准备下载文件：$fileName")
                        PersesCache.toDownloadAndUpdateCache(_item.module, _res)
                    }
                }
            }
        }
    }

    /**
     * The lookup runs inside one IO coroutine, so config is read when it runs. The module's
     * resources are requested one after another.
     */
    fun loadModuleRes(moduleName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            config?.contents?.onEach { item ->
                if (moduleName == item.module) {
                    item.resources?.onEach { _res ->
                        PersesCache.toDownloadAndUpdateCache(moduleName, _res)
                    }
                }
            }
        }
    }
}

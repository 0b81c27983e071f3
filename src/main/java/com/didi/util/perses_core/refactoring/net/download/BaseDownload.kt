/*
 * Gates resource downloads before handing them to a subclass: download runs only on the main
 * thread, drops items missing a field, and uses setKey to skip a module/resource pair already in
 * flight. Subclasses share the GiftService and must remove the key from setKey when done, or that
 * pair is never fetched again.
 */
package com.didi.util.perses_core.refactoring.net.download

import com.didi.util.perses_core.refactoring.data.ResourceItem
import com.didi.util.perses_core.refactoring.net.GiftService
import com.didi.util.perses_core.refactoring.net.PersesCache
import com.didi.util.perses_core.refactoring.util.Logger
import com.didi.util.perses_core.refactoring.util.UIThreadHandler
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit

val download_tag: String
    get() = "PersesDownload"

abstract class BaseDownload {
    /**
     * Keys from PersesCache.getKey for downloads in progress; added on the main thread, removed by
     * the subclass from its worker thread.
     */
    val setKey = CopyOnWriteArraySet<String>()
    val service: GiftService = Dispatcher().run{
            // Caps the dispatcher at three asynchronous calls running at once; more wait in its
            // queue.
            maxRequests = 3
            OkHttpClient().newBuilder()
                .dispatcher(this)
                .build()
        }.let {
            Retrofit.Builder().baseUrl("https://img-hxy021.didistatic.com")
                .client(it).build()
                .create(GiftService::class.java)
        }

    abstract fun writeResponseToDisk(
        moduleName: String,
        downloadUrl: String,
        fileName: String, md5: String,
        resourceReadyCallback: ((String, String) -> Unit)? = null
    )

    fun download(
        moduleName: String?,
        item: ResourceItem,
        resourceReadyCallback: ((String, String) -> Unit)? = null
    ) {
        if (!UIThreadHandler.isMainThread()) {
            Logger.e(download_tag, "文件下载不在主线程，请查看原因!!!")
            return
        }
        if (moduleName.isNullOrEmpty()) return
        val download_url = item.download_url
        if (download_url.isNullOrEmpty()) return
        val resourceName = item.name
        if (resourceName.isNullOrEmpty()) return
        val md5 = item.md5
        if (md5.isNullOrEmpty()) return
        // The check and the add below are not atomic, so the main-thread guard above is what keeps
        // two calls from both passing.
        if (setKey.contains(PersesCache.getKey(moduleName, resourceName))) {
            Logger.d(download_tag, "文件已经在下载队列中::${item.name}")
            return
        }
        setKey.add(PersesCache.getKey(moduleName, resourceName))
        Logger.d(download_tag, "文件下载开始::${item.name}")
        writeResponseToDisk(
            moduleName=moduleName,
            downloadUrl=download_url,
            fileName=resourceName,
            md5=md5,
            resourceReadyCallback = resourceReadyCallback
        )
    }
}

/*
 * Sends file downloads and POST requests through one IHttpAdapter, chosen at construction: the
 * provider's adapter from DownloadMgr when it returns one, otherwise OfflinePkgHttpAdapter. post
 * puts the config's cityId and token into the request's paramMap and turns the params map into a
 * JSONObject body, then passes the request to the adapter. One shared instance is exposed through
 * the companion object.
 */
package com.didichuxing.pkg.download.http

import android.text.TextUtils
import com.didichuxing.pkg.download.core.DownloadMgr
import com.didichuxing.pkg.download.http.OfflinePkgHttpAdapter.Companion.POST
import com.didichuxing.pkg.download.log.LogUtils
import java.io.File
import org.json.JSONObject

class HttpHandle {
    private val tag = "HttpHandler"

    /**
     * Fixed when the shared instance is created, so a provider adapter that becomes available
     * later is not used by that instance.
     */
    private val adapter: IHttpAdapter =
        if (DownloadMgr.provider.getHttpAdapter() != null)
            DownloadMgr.provider.getHttpAdapter()!!
        else OfflinePkgHttpAdapter()

    fun download(url: String, file: File, listener: HttpListener?) {
        try {
            // An existing file is removed first so the adapter writes a fresh one; exceptions
            // thrown here are logged and not rethrown.
            if (file.exists()) {
                file.delete()
            }
            adapter.download(url, file, listener)
        } catch (e: Exception) {
            LogUtils.log("$tag download error", e)
        }
    }

    fun post(url: String, params: Map<String, Any>, listener: HttpListener?) {
        val request = Request(url)
        val config = DownloadMgr.pkgConfig

        /* 公参cityId和token */
        val paramMap = HashMap<String, String>()
        // Empty or null values are skipped, so the key is left out rather than sent blank.
        if (!TextUtils.isEmpty(config.cityId)) {
            paramMap["cityid"] = config.cityId!!
        }
        if (!TextUtils.isEmpty(config.token)) {
            paramMap["token"] = config.token!!
        }
        request.paramMap = paramMap
        request.method = POST
        /* 业务参数 */
        request.body = if (params == null) {
            null
        } else {
            val jsonObject = JSONObject()
            // A failing put drops only that entry; the other entries still go into the body.
            for (entry in params.entries) {
                try {
                    jsonObject.put(entry.key, entry.value)
                } catch (e: Exception) {
                    LogUtils.log("$tag covertMap error", e)
                }
            }
            jsonObject
        }
        adapter.sendRequest(request, listener)
    }

    private object SingletonHolder {
        internal val instance = HttpHandle()
    }

    companion object {
        val instance = SingletonHolder.instance
    }
}

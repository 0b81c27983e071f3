/*
 * Combines each region-level setting given to the constructor with the engine-wide default from
 * FusionEngine.getSettingEngine(). Single-answer queries return the region result when that
 * setting is present and otherwise fall back to the default. White-URL checks, query strings,
 * headers, UA and JS bridge hooks use both sources, with the default first. Mime types, resource
 * interceptors and the offline interceptor are built on first use and then cached in fields. The
 * offline URL whitelist is read from the Apollo parameter once, in init.
 */
package com.didi.onehybrid.business.setting

import android.content.Context

import com.didi.onehybrid.BridgeSetting
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.util.log.FusionLog
import com.didi.onehybrid.util.toggle.ToggleUtils

import org.json.JSONObject

class FusionSettingSupervisor(
        private val resourceSetting: RegionResourceSetting?,
        private val businessSetting: RegionBusinessSetting?,
        private val offlineBundleSetting: RegionOfflineBundleSetting?,
        bridgeSetting: RegionBridgeSetting?) {

        /**
         * Filled on the first getOfflineInterceptor call. It stays null, and is looked up again on
         * each call, when neither source returns an interceptor.
         */
        private var offlineInterceptor: WebResourceInterceptor? = null
        /**
         * Filled only in init. isWhiteOfflineUrl matches these entries as substrings.
         */
        private val whiteOfflineUrls = ArrayList<String>()
        /**
         * The order matters because beforeInvokeJSMethod and afterInvokeJSMethod walk this list
         * front to back.
         */
        private val bridgeSettings: ArrayList<BridgeSetting> = ArrayList()
        private val resourceInterceptors: ArrayList<WebResourceInterceptor> = ArrayList()

        var isOfflineOpen: Boolean = false

        var closeInterceptRemind: Boolean = false

        init {
                //桥接执行顺序：默认在前，业务层传入在后
                bridgeSettings.add(FusionEngine.getSettingEngine().bridgeSetting())
                bridgeSetting?.let { bridgeSettings.add(it) }

                //离线包白名单，来自Apollo配置
                val offlineWhiteListApollo = ToggleUtils.getApolloExperimentParam("fusion_url_protocol_hook", "whitelist_android", "")
                // Entries are split on commas, trimmed, and empty ones dropped. For example,
                // "a.com, b.com," gives two substrings for isWhiteOfflineUrl.
                if (offlineWhiteListApollo.isNotEmpty()) {
                        whiteOfflineUrls.addAll(offlineWhiteListApollo.split(",").map { it.trim() }.filter { it.isNotEmpty() })
                }

        }

        /**
         * 是否需要屏蔽图片资源
         * */
        fun needBlockImage(): Boolean {
                // The default is consulted only when no region resource setting was passed.
                return resourceSetting?.needBlockImage()
                        ?: FusionEngine.getSettingEngine().resourceSetting().needBlockImage()
        }

        /**
         * 是否需要进行拦截的url
         * 1.各个业务线特殊定制的白名单
         * 2.默认打开的白名单
         * */
        fun shouldInterceptRequest(view: IWebView?, url: String?): Boolean {
                // The default check runs on every call, even when the region setting's answer is
                // the one returned.
                val defaultTest =
                        FusionEngine.getSettingEngine().resourceSetting().shouldIntercept(view, url)
                // The default is used only if resourceSetting is null or its shouldIntercept
                // returns null.
                return resourceSetting?.shouldIntercept(view, url) ?: defaultTest
        }

        /**
         * An empty set means the set has not been built yet. filterCacheMimeType fills it on
         * demand.
         */
        private var cacheMimeTypes: Set<String> = emptySet()

        companion object {
                // 默认支持缓存的mime类型
                private val defaultCacheMimeTypes: MutableSet<String> = mutableSetOf(
                        "application/javascript",
                        "application/ecmascript",
                        "application/x-ecmascript",
                        "application/x-javascript",
                        "text/ecmascript",
                        "text/javascript",
                        "text/javascript1.0",
                        "text/javascript1.1",
                        "text/javascript1.2",
                        "text/javascript1.3",
                        "text/javascript1.4",
                        "text/javascript1.5",
                        "text/jscript",
                        "text/livescript",
                        "text/x-ecmascript",
                        "text/x-javascript",
                        "image/gif",
                        "image/jpeg",
                        "image/png",
                        "image/bmp",
                        "image/webp",
                        "image/tiff",
                        "image/vnd.microsoft.icon",
                        "image/x-icon",
                        "text/css",
                        "application/octet-stream"
                )
        }

        /**
         * mimeType拦截处理
         * */
        fun filterCacheMimeType(mimeType: String): Boolean {
                // The set is built only while empty. If the built set is empty, it is rebuilt on
                // every call.
                if (cacheMimeTypes.isEmpty()) {
                        // Removals are gathered from both the default and the region setting.
                        val tempCacheMimeTypes = mutableSetOf<String>()
                        tempCacheMimeTypes.addAll(
                                FusionEngine.getSettingEngine().resourceSetting().removeCacheMimeType()
                        )
                        resourceSetting?.removeCacheMimeType()?.let {
                                tempCacheMimeTypes.addAll(it)
                        }

                        // The companion set is copied, so additions never change the shared
                        // defaults.
                        val cacheableMimeTypes = defaultCacheMimeTypes.toMutableSet()
                        //设置可缓存的MineType
                        cacheableMimeTypes.apply {
                                addAll(
                                        FusionEngine.getSettingEngine().resourceSetting().addCacheMimeType()
                                )
                        }
                        //设置可缓存的MineType
                        cacheableMimeTypes.apply {
                                resourceSetting?.addCacheMimeType()?.let {
                                        addAll(it)
                                }
                        }

                        // cacheMimeTypes holds the cacheable types minus the entries gathered into tempCacheMimeTypes.
                        cacheMimeTypes = cacheableMimeTypes - tempCacheMimeTypes
                }

                // The match is an exact, case-sensitive string match. For example, if the region
                // removes "image/png" and adds "font/woff", then "image/png" gives false and
                // "font/woff" gives true, because removals are subtracted after all additions.
                return cacheMimeTypes.contains(mimeType)
        }

        /**
         * 获取当前缓存的MimeType
         * */
        fun getCacheMimeType(): Set<String> {
                // Called only so that cacheMimeTypes gets filled. Its Boolean result is ignored.
                filterCacheMimeType(mimeType = "mimeType: String")
                return cacheMimeTypes
        }

        /**
         * 获取资源拦截器
         * */
        fun getResourceInterceptor(): List<WebResourceInterceptor> {
                // Built only while the list is empty, so a region interceptor is never added on
                // later calls once one exists. The contains check keeps the same instance from
                // being added twice.
                if (resourceInterceptors.isEmpty()) {
                        FusionEngine.getSettingEngine().resourceSetting().addResourceInterceptor()?.let {
                                if (!resourceInterceptors.contains(it)) {
                                        resourceInterceptors.add(it)
                                }
                        }
                        resourceSetting?.addResourceInterceptor()?.let {
                                if (!resourceInterceptors.contains(it)) {
                                        resourceInterceptors.add(it)
                                }
                        }
                }
                // Returns the internal list itself, not a copy.
                return resourceInterceptors
        }

        /**
         * 是否含有离线包Url
         * */
        fun hitWhiteUrl(url: String): Boolean {
                // A present region offline setting decides alone, and the default is used only
                // when it is absent.
                return offlineBundleSetting?.isOfflineOpen(url)
                        ?: FusionEngine.getSettingEngine().offlineBundleSetting().isOfflineOpen(
                                url
                        )
        }

        fun isWhiteOfflineUrl(url: String?): Boolean {
                return whiteOfflineUrls.any {
                        url?.contains(it) ?: false
                }
        }

        fun isWhiteUrl(context: Context, url: String): Boolean {
                // Both sources are always asked, and either one answering true makes the URL
                // white.
                val whiteUrl = FusionEngine.getSettingEngine().fusionBusinessSetting().isWhiteUrl(context, url)
                val businessWhiteUrl = businessSetting?.isWhiteUrl(context, url) ?: false
                return whiteUrl || businessWhiteUrl
        }

        fun hybridUrl(): String {
                // The values hybridUrl, appKey, phone and cityId come only from the engine
                // default, never from the region offline setting.
                return FusionEngine.getSettingEngine().offlineBundleSetting().hybridUrl()
        }

        fun appKey(): String {
                return FusionEngine.getSettingEngine().offlineBundleSetting().appKey()
        }

        fun phone(): String {
                return FusionEngine.getSettingEngine().offlineBundleSetting().phone()
        }

        fun cityId(): Int {
                return FusionEngine.getSettingEngine().offlineBundleSetting().cityId()
        }

        fun addQuery(url: String): String {
                // The region's addCommonQuery receives the URL already extended by the default, so
                // both sets of parameters end up in the result.
                var result =
                        FusionEngine.getSettingEngine().fusionBusinessSetting().addCommonQuery(url)
                result =
                        businessSetting?.addCommonQuery(result)
                                ?: result
                return result
        }

        fun getHeaders(): MutableMap<String, String> {
                // Region headers are applied last, so they overwrite default headers with the same
                // key. For example, default {A=1,B=2} and region {B=3} give {A=1,B=3}.
                return FusionEngine.getSettingEngine().fusionBusinessSetting().getCommonHeaders().toMutableMap()
                        .apply {
                                businessSetting?.getCommonHeaders()?.let { putAll(it) }
                        }
        }

        /**
         * Js桥执行前置
         * */
        fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {
                // The default bridge runs first, then the region bridge, and the same order is
                // used in afterInvokeJSMethod.
                for (bridgeSetting in bridgeSettings) {
                        bridgeSetting.beforeInvokeJSMethod(invokeMessage)
                }
        }

        /**
         * Js桥执行后置
         * */
        fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
                for (bridgeSetting in bridgeSettings) {
                        bridgeSetting.afterInvokeJSMethod(invokeMessage)
                }
        }

        fun getOfflineInterceptor(): WebResourceInterceptor? {
                if (null == offlineInterceptor) {
                        // The region interceptor wins when it is non-null, and the chosen result
                        // is then cached.
                        offlineInterceptor = offlineBundleSetting?.offlineInterceptor()
                                ?: FusionEngine.getSettingEngine().offlineBundleSetting()
                                        .offlineInterceptor()
                }
                // Logs on every call, including calls that are answered from the cache.
                FusionLog.log("FusionSettingSupervisor", "OfflineInterceptor is $offlineInterceptor")
                return offlineInterceptor
        }

        /**
         * The region UA is appended after a space. For example, "Base/1" and "Biz/2" give "Base/1
         * Biz/2". When the region setting or its UA is null, the default UA is returned alone.
         */
        fun getBusinessUA(): String =
                FusionEngine.getSettingEngine().fusionBusinessSetting().getBusinessUA().let { businessUA ->
                        businessSetting?.getBusinessUA()?.let {
                                "$businessUA $it"
                        } ?: businessUA
                }

        fun postPerformanceInfo(url: String, performance: JSONObject) {
                // Only the region business setting receives this, and nothing happens when it is
                // null.
                businessSetting?.dealPerformanceInfo(url, performance)
        }
}

/*
 * Holds URL-parameter and bridge-blacklist config read from named Apollo toggles and applies it to
 * web pages. It strips configured query parameters from URLs, blanks blacklisted values in bridge
 * parameter objects, and checks URLs against the replace-container and IM whitelist toggles. The
 * single lazy instance hands two listener objects to Apollo.a, and both rerun loadConfig, which
 * rewrites the enabled flags and parsed lists that rewriteUrl and filterParams read. Until
 * loadConfig has run, both flags are false, so rewriteUrl returns URLs unchanged and filterParams
 * only sets lat and lng. The companion also tracks start and finish events for network URLs with
 * their host, path and query map.
 */
package com.zenvinia.sdk.webview.tool

import android.net.Uri
import android.webkit.URLUtil
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenvinia.sdk.sidebar.util.GSonUtil
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.webview.model.WebItem
import java.util.Collections
import org.json.JSONObject

class WebUtils private constructor() {

    private val reportToggleName = "kf_rider_h5_params_report_config"
    private val blackToggleName = "kf_passenger_h5_bridge_black_params"
    private val replaceContainerToggleName = "kf_passenger_h5_replace_web_container"
    private val imWhiteToggleName = "kf_passenger_h5_im_white_list"
    /**
     * When a flag is cleared the matching lists keep their last values, but they are not read
     * while the flag is false.
     */
    private var commonEnabled = false
    private var blackEnabled = false
    /**
     * A list stays null when its JSON cannot be parsed, and a null list contributes no names.
     */
    private var commonParams: List<String>? = null
    private var specificConfigs: List<WebItem>? = null
    private var blackParams: List<String>? = null

    init {
        // Both callbacks reload the whole config, so a later change replaces the flags and lists
        // instead of merging with them.
        Apollo.a(object :OnCacheLoadedListener{
            override fun onCacheAlreadyLoaded() {
                loadConfig()
            }

        })
        Apollo.a(object : OnToggleStateChangeListener{
            override fun onStateChanged() {
                loadConfig()
            }

        })
    }

    private fun loadConfig() {
        val toggle = Apollo.a(reportToggleName)
        // An experiment is used only when b() is true and c() is non-null; otherwise common
        // stripping is turned off.
        val experiment = if (toggle.b()) toggle.c() else null
        if (experiment != null) {
            commonEnabled = true
            parseConfig(
                experiment.a("common_config", "[]"),
                experiment.a("specific_config", "{}")
            )
        } else {
            commonEnabled = false
        }

        val blackToggle = Apollo.a(blackToggleName)
        val blackExperiment = if (blackToggle.b()) blackToggle.c() else null
        if (blackExperiment != null) {
            blackEnabled = true
            parseBridgeBlackParams(blackExperiment.a("black_config", "[]"))
        } else {
            blackEnabled = false
        }
    }

    private fun parseConfig(commonConfigJson: String?, specificConfigJson: String?) {
        // Each parse is wrapped in runCatching, so malformed JSON gives null instead of throwing
        // out of a listener callback.
        commonParams = commonConfigJson?.let {
            runCatching {
                Gson().fromJson<ArrayList<String>>(
                    it,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
            }.getOrNull()
        }
        // JSON that Gson cannot read as a list of WebItem leaves specificConfigs null, so only the
        // common names are stripped.
        specificConfigs = specificConfigJson?.let {
            runCatching {
                Gson().fromJson<ArrayList<WebItem>>(
                    it,
                    object : TypeToken<ArrayList<WebItem>>() {}.type
                )
            }.getOrNull()
        }
    }

    private fun parseBridgeBlackParams(configJson: String?) {
        blackParams = configJson?.let {
            runCatching {
                Gson().fromJson<ArrayList<String>>(
                    it,
                    object : TypeToken<ArrayList<String>>() {}.type
                )
            }.getOrNull()
        }
    }

    /**
     * Whether a network url may open in the main page's web fragment instead of a WebActivity:
     * only while the replace-container toggle is on.
     */
    fun enableReplaceWebContainer(url: String?): Boolean {
        // Only http and https URLs pass URLUtil.isNetworkUrl; anything else returns false before
        // the toggle is looked up.
        if (!URLUtil.isNetworkUrl(url)) return false
        return Apollo.a(replaceContainerToggleName).b()
    }

    /**
     * Whether the page starts with one of the url prefixes (comma separated "white_list") of the
     * IM whitelist toggle; false while the toggle is off.
     */
    fun isImInWhiteList(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val toggle = Apollo.a(imWhiteToggleName)
        if (!toggle.b()) return false
        // A null c() result counts as having no whitelist.
        val whiteList = toggle.c()?.a("white_list", "") ?: return false
        // Entries are trimmed and blank ones skipped, so for white_list "pre1, ,pre2" the empty
        // middle entry is ignored and a URL starting with pre2 matches.
        return whiteList.split(",").any { it.isNotBlank() && url.startsWith(it.trim()) }
    }

    /**
     * 移除url中的公共参数（包含特定页面对应的参数）
     */
    fun rewriteUrl(url: String?): String? {
        // A null URL, a non-network URL or disabled stripping all return the input as it is.
        if (!commonEnabled || !URLUtil.isNetworkUrl(url)) return url
        return stripParamsImpl(commonParams, specificConfigs, url)
    }

    /**
     * 过滤参数 在黑名单的参数进行脱敏。若关闭了黑名单配置，则只填充lat、lng
     */
    fun filterParams(params: JSONObject): JSONObject {
        // With the blacklist on, only listed keys already present are blanked; with it off, lat
        // and lng are set to 0 even when they already hold values.
        if (blackEnabled) {
            blackParams?.forEach { key: String ->
                if (params.has(key)) {
                    // The blank follows the current type: Int, Float and Double become integer 0,
                    // String becomes "", and any other type, such as Long, Boolean or a nested
                    // object, becomes null, which JSONObject.put treats as removing the key.
                    val value: Any? = when (params[key]) {
                        is Int -> 0
                        is String -> ""
                        is Float -> 0
                        is Double -> 0
                        else -> null
                    }
                    params.put(key, value)
                }
            }
        }else{
            //默认填充经纬度
            params.put("lat", 0)
            params.put("lng", 0)
        }
        // The same object is mutated and returned, so the caller's reference already holds the
        // changes.
        return params
    }

    companion object {
        /**
         * Built once on first access under a lock, so the listener registrations in init also run
         * only once.
         */
        @JvmStatic
        val instance: WebUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebUtils() }

        @JvmStatic
        fun reportStart(url: String?) {
            report(url, 0)
        }

        @JvmStatic
        fun reportFinish(url: String?) {
            report(url, 1)
        }

        @JvmStatic
        private fun report(url: String?, action: Int) {
            // Uses its own toggle name, separate from reportToggleName; a null toggle, b()
            // returning false or a non-network URL skips tracking.
            val toggle = Apollo.a("kfdriver_h5_params_report")
            if (toggle != null && toggle.b() && URLUtil.isNetworkUrl(url)) {
                val uri = Uri.parse(url)
                // The params value is the still-encoded query turned into a map and serialized by
                // GSonUtil, so values stay percent-encoded.
                KFOmegaHelper.trackEvent(
                    "tech_kfrider_h5_common_params",
                    mapOf(
                        "action" to action,
                        "host" to uri.host,
                        "path" to uri.path,
                        "params" to GSonUtil.toJson(parseQuery(uri.encodedQuery))
                    )
                )
            }
        }

        private fun parseQuery(url: String?): Map<String, String> {
            if (url.isNullOrBlank()) return emptyMap()
            val map: MutableMap<String, String> = HashMap()
            // Pairs split on the first '='; a pair without '=' maps to "", and a repeated key
            // overwrites the earlier one, so "a=1&b&a=x=y" gives a to "x=y" and b to "".
            for (param in url.trim().split("&")) {
                val trim = param.trim()
                val index = trim.indexOf('=')
                if (index == -1) {
                    map[trim] = ""
                } else {
                    map[trim.substring(0, index)] = trim.substring(index + 1)
                }
            }
            return Collections.unmodifiableMap(map)
        }

        private fun stripParamsImpl(
            commonParams: List<String>?,
            specificConfigs: List<WebItem>?,
            url: String?
        ): String? {
            // If parsing fails, the original string is returned.
            val uri = runCatching {
                Uri.parse(url)
            }.getOrNull() ?: return url

            val paramKeys = ArrayList<String>()
            if (commonParams != null) {
                paramKeys.addAll(commonParams)
            }
            // Only the first WebItem whose page equals the host, or the host followed by the path,
            // adds names; for host h and path /p, page "h" or "h/p" matches.
            specificConfigs?.firstOrNull {
                it.pageName == uri.host || uri.host + uri.path == it.pageName
            }?.commons?.let {
                paramKeys.addAll(it)
            }
            // With no keys there is nothing to strip, so the original string is returned without
            // being rebuilt.
            if (paramKeys.isEmpty()) return url

            // Each kept name appears once with only its first decoded value, which
            // appendQueryParameter encodes again; "a=1&a=2&t=x" with t stripped becomes "a=1".
            val builder = uri.buildUpon().clearQuery()
            for (name in uri.queryParameterNames) {
                if (!paramKeys.contains(name)) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name))
                }
            }
            return builder.build().toString()
        }
    }
}

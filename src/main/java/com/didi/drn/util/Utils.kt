/*
 * Holds helpers for pages and bundles: a set of trace ids flagged as illegal pages, a JSON builder
 * for page status, an Activity lookup from a View, URL query and path checks, a Context with a
 * chosen locale, and path tests for bundle kinds. The flagged set is the only shared state, and
 * only the add and remove methods change it.
 */
package com.didi.drn.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.didichuxing.security.safecollector.WsgSecInfo
import java.util.Locale
import org.json.JSONObject

object Utils {
    /**
     * 被标记为非法页面的 traceId
     */
    private val illegalPageTraceIds = HashSet<String>()

    /**
     * 添加非法页面标记
     * @param traceId
     */
    fun addIllegalPageMap(traceId: String) {
        Logger.log("addIllegalPageMap() called with: traceId = $traceId")
        illegalPageTraceIds.add(traceId)
    }

    /**
     * 移除非法页面标记
     * @param traceId
     */
    fun removeIllegalPageMap(traceId: String) {
        Logger.log("removeIllegalPageMap() called with: traceId = $traceId")
        illegalPageTraceIds.remove(traceId)
    }

    /**
     *
     * @param reload 页面是否重新加载
     */
    fun tracePageInfoJSON(
        reload: Int,
        background: Int,
        errorMsg: String? = null,
        bundleType: Int? = null,
        engineState: Int? = null,
        onBackPressedResult: Boolean? = null
    ): JSONObject {
        // reload, background, ov and pm are always written. Each optional argument adds its key
        // only when it is not null.
        return JSONObject().apply {
            this.put("reload", reload)
            this.put("background", background)
            this.put("ov", WsgSecInfo.osVersion())
            this.put("pm", WsgSecInfo.model())
            if (errorMsg != null) {
                this.put("error_msg", errorMsg)
            }
            if (bundleType != null) {
                this.put("bundleType", bundleType)
            }
            if (onBackPressedResult != null) {
                this.put("backPressedResult", onBackPressedResult)
            }
            if (engineState != null) {
                // Turns the numeric engine state into a name. For example, 1 becomes "PRELOAD" and
                // 7 becomes "UNKNOWN".
                this.put("engineState", when (engineState.toInt()) {
                    0 -> "NEW_CREATE"
                    1 -> "PRELOAD"
                    2 -> "PRELOAD_BIZ"
                    3 -> "REUSE"
                    else -> "UNKNOWN"
                })
            }
        }
    }

    fun View.findActivity(): Activity? = run {
        // Starts from the View's own context and unwraps baseContext layers until it reaches an
        // Activity. If the chain ends in a context that is not a wrapper, the result is null.
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return@run context
            }
            context = context.baseContext
        }
        null
    }

    fun getQueryParamFromUrl(url: String?, key: String): String {
        if (url.isNullOrEmpty() || key.isEmpty()) {
            return ""
        }
        return try {
            val uri = Uri.parse(url)
            // getQueryParameter returns the decoded value, and a missing key gives "". An opaque
            // URI makes it throw, and the catch also turns that into "".
            uri.getQueryParameter(key) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 创建指定语言环境的 Context
     *
     * 使用 Locale.forLanguageTag()，支持 BCP 47 格式（如 zh-CN, en-US）
     *
     * @param newBase 原始 Context
     * @param languageCode 期望的语言标签（如 "en-US", "zh-CN", "zh-Hans"）
     * @return 配置了新语言的 Context
     */
    fun createConfigurationContext(newBase: Context?, languageCode: String): Context? {
        if (newBase == null) return null
        if (TextUtils.isEmpty(languageCode)) return newBase

        // 缓存传入的 Context，异常时返回
        val originContext: Context? = newBase
        try {
            val locale = Locale.forLanguageTag(languageCode)
            // A tag that is not well formed parses to a locale with an empty language, so the
            // original context is returned unchanged.
            if (locale.language.isEmpty()) return newBase

            // Copies the current configuration so that only the locale differs. The result is a
            // new context, and newBase keeps its own locale.
            val config = Configuration(newBase.resources.configuration)
            config.setLocale(locale)
            return newBase.createConfigurationContext(config)
        } catch (ignored: Exception) {
        }
        return originContext
    }

    /**
     * 是否DRN公共包加载bundle
     *
     * @param bundlePath bundle path
     */
    fun isCommonBundleLoad(bundlePath: String): Boolean {
        // The name must be a whole path segment, so "/x/drn-base-dependency-third-party-v2/" does
        // not count, while a path that ends with the folder name does.
        return bundlePath.contains("/drn-base-dependency-third-party/") ||
                bundlePath.endsWith("/drn-base-dependency-third-party")
    }
    /**
     * 是否DRN base包加载bundle
     *
     * @param bundlePath bundle path
     */
    fun isBaseBundleLoad(bundlePath: String): Boolean {
        // Both the hyphen and the underscore spelling are accepted. A common-package path such as
        // ".../drn-base-dependency-third-party/..." does not match, because "/drn-base" there is
        // followed by "-" and not "/".
        return bundlePath.contains("/drn-base/") || bundlePath.endsWith("/drn-base")
                || bundlePath.contains("/drn_base/") || bundlePath.endsWith("/drn_base")
    }

    fun isBizBundleLoad(bundlePath: String, bundleName: String): Boolean {
        // With an empty name the checks would become "//" or a trailing "/", so an empty name is
        // rejected first.
        if(bundleName.isEmpty()) {
            return false
        }
        return bundlePath.contains("/$bundleName/") || bundlePath.endsWith("/$bundleName")
    }

    /**
     * 区分Dev bundle的url页面
     * @param url
     */
    fun isDevPage(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        return try {
            val uri: Uri = Uri.parse(url)
            // 获取 Path
            return "/dev" == uri.path
        } catch (e: java.lang.Exception) {
            // 解析失败，返回 false
            false
        }
    }
}

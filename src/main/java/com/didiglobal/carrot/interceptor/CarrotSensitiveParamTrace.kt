/*
 * Scans outgoing OkHttp request URLs for query parameters whose names or values look sensitive,
 * and reports the first hit for each URL path as an Omega event. onApolloRefresh rebuilds the key
 * set and the value patterns from the config map. TraceInterceptor runs checkSensitiveParam before
 * letting the request proceed. reportSensitiveParam adds the path to tracedUrls, so later requests
 * to the same path are skipped.
 */
package com.didiglobal.carrot.interceptor

import android.text.TextUtils

import com.didichuxing.omega.sdk.Omega
import com.didiglobal.carrot.util.Logger

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 检测url中的参数是否包含敏感信息
 */
object CarrotSensitiveParamTrace: CarrotBaseModule() {
    override var apolloName = "fusion_url_sensitive_param"
    override var omegaName = "tech_sensitive_param_monitor"
    override var listenApollo: Map<String, Any> = mutableMapOf(
        "param_key" to "",
        "param_value" to ""
    )
    /**
     * Parameter names that must match exactly, also tried as prefixes or suffixes of each name;
     * copy-on-write so interceptor threads can iterate while a refresh clears and refills.
     */
    private val sensitiveParamKeys = CopyOnWriteArraySet<String>()
    private val sensitiveValuePatterns = CopyOnWriteArrayList<Pattern>()
    /**
     * Paths (the URL before '?') already reported; entries are only added, so each path is
     * reported at most once for the life of this object.
     */
    private val tracedUrls = CopyOnWriteArraySet<String>()

    override fun onApolloRefresh(map: Map<String, Any>) {
        // Clearing first means that when allow is false both filters stay empty and
        // checkSensitiveParam returns at once. Example: "a;b;;c" yields keys a, b and c, with the
        // empty segment dropped.
        sensitiveParamKeys.clear()
        sensitiveValuePatterns.clear()
        if (allow.get()) {
            val s = map["param_key"] as String
            val params = s.split(";")
            sensitiveParamKeys.addAll(params.filter { it.isNotEmpty() })

            val s2 = map["param_value"] as String
            val params2 = s2.split(";")
            // Each non-empty segment is compiled as a regex; an invalid one makes Pattern.compile
            // throw, leaving the list only partly filled.
            params2.filter { it.isNotEmpty() }.forEach {
                sensitiveValuePatterns.add(
                    Pattern.compile(it)
                )
            }
        }
    }

    class TraceInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            try {
                val fullUrl = request.url.toString()
                // Failures in the check are logged and swallowed, so the request still goes out
                // unchanged.
                checkSensitiveParam(fullUrl)
            } catch (e: Exception) {
                Logger.e("SensitiveParamTrace", "error:", e)
            }
            val response = chain.proceed(request)
            return response
        }
    }

    private fun checkSensitiveParam(url: String) {
        if (sensitiveParamKeys.isEmpty() && sensitiveValuePatterns.isEmpty()) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        val index = url.indexOf("?")
        if (index < 0 || url.length <= index + 1) {
            return
        }
        val path = url.substring(0, index)
        val params = url.substring(index + 1)
        if (tracedUrls.contains(path)) {
            return
        }
        val list = params.split("&")
        for (item in list) {
            // Each parameter is tried against the exact key, then as a prefix or suffix of any
            // key, then its value against each pattern; the first hit reports and stops the scan.
            // For "a=b=c" the value tested is only "b".
            val pair = item.split("=")
            if (pair.isEmpty()) {
                continue
            }
            if (sensitiveParamKeys.contains(pair[0])) {
                // report found sensitive param
                reportSensitiveParam(path, params)
                return
            }
            // E.g. key "phone" matches "user_phone" and "phone_md5".
            sensitiveParamKeys.forEach {
                if (pair[0].startsWith(it) || pair[0].endsWith(it)) {
                    // report found sensitive param
                    reportSensitiveParam(path, params)
                    return
                }
            }
            // A parameter without '=' has no value to test.
            if (pair.size < 2) {
                continue
            }
            // find() matches anywhere inside the value, not only the whole value.
            val hasMatch = sensitiveValuePatterns.any { pattern ->
                pattern.matcher(pair[1]).find()
            }
            if (hasMatch) {
                // report found sensitive param
                reportSensitiveParam(path, params)
                return
            }
        }
        Logger.d(tag, "not found sensitive param int url:$url")
    }

    /**
     * Sends the whole query string rather than only the matching parameter, then marks the path as
     * traced.
     */
    private fun reportSensitiveParam(path: String, params: String) {
        Logger.d(tag, "found sensitive param int url:$path?$params")
        val paramsMap = HashMap<String, Any>()
        paramsMap["path"] = path
        paramsMap["param"] = params
        paramsMap["from"] = 2
        Omega.trackEvent(omegaName, paramsMap)

        tracedUrls.add(path)
    }
}

/*
 * Parses the URL a page was launched with into ArgsStore.enterParams, the map that
 * WebxParams.enterParams and enterDchn read. handle clears the map and then fills it on a
 * GlobalScope coroutine, so a caller reading right after handle returns may still see an empty or
 * partial map. Channel-style URLs yield just a "dchn" entry taken from the last path segment.
 * Other URLs have their query parameters merged, including query strings nested inside parameter
 * values.
 */
package com.didi.webx.core.launch

import com.didi.webx.core.AbsConvert
import com.didi.webx.core.exceptionHandler
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isCloseAnalysisParams
import com.didi.webx.util.trackLaunchEnterDchn
import com.didi.webx.util.urlSplitParam

import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AnalysisParams : AbsConvert() {
    override val job: Job?
        get() = null

    override val protocols: List<String?>?
        get() = ArgsStore.launchProtocols

    fun handle(url: String) {
        // Returns immediately. Failures inside the coroutine go to exceptionHandler rather than to
        // the caller.
        GlobalScope.launch(exceptionHandler) {
            // Checked before the clear, so with analysis closed the previous entries are left in
            // place.
            if (isCloseAnalysisParams()) {
                return@launch
            }
            var params: Map<String, String>
            ArgsStore.enterParams.clear()
            // url为空会返回空的集合，也是存储EnterParam
            if (url.isEmpty()) {
                LogUtils.fi("--> analysisEnterDchn#url is empty.")
                return@launch
            }
            if (identifyLink(url) || isWebxHost(url)) {
                //渠道URL
                val item = ConcurrentHashMap<String, String>()
                val key = try {
                    var dchn = ""
                    // Takes the path segment just before "?". For example, "host/a/chan01?x=1"
                    // yields "chan01". A segment of 3 characters or fewer, such as "abc", is
                    // treated as no channel. Any exception here also yields "".
                    if (url.contains("/") && url.contains("?")) dchn = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"))
                    else if (url.contains("/")) dchn = url.substring(url.lastIndexOf("/") + 1)
                    if (dchn.isEmpty() || dchn.length <= 3) dchn = ""
                    dchn
                } catch (e: Exception) {
                    ""
                }
                item["dchn"] = key
                // Replaces the store with a new map holding only "dchn", even when the extracted
                // value is "".
                ArgsStore.enterParams = item
            } else {
                //scheme URL
                params = url.urlSplitParam()
                // With no query parameters, enterParams stays cleared and the tracking call below
                // is skipped.
                if (params.isEmpty()) {
                    return@launch
                }
                params.forEach { (key, itemValue) ->
                    var value = itemValue
                    if (isWebxHost(value)) {
                        //渠道URL
                        val item = ConcurrentHashMap<String, String>()
                        val enterDchn = try {
                            var dchn = ""
                            // This uses the parameter value. Each matching parameter replaces
                            // enterParams, discarding entries merged by earlier parameters.
                            if (value.contains("/") && value.contains("?")) dchn = value.substring(value.lastIndexOf("/", value.indexOf("?")) + 1, value.indexOf("?"))
                            else if (value.contains("/")) dchn = value.substring(value.lastIndexOf("/") + 1)
                            if (dchn.isEmpty() || dchn.length <= 3) dchn = ""
                            dchn
                        } catch (e: Exception) {
                            ""
                        }
                        item["dchn"] = enterDchn
                        ArgsStore.enterParams = item
                    } else {
                        // Percent-encoded values are decoded first so that nested query strings
                        // become visible. A malformed escape such as "%zz" throws
                        // IllegalArgumentException, in which case the raw value is kept.
                        if (value.contains("%")) {
                            value = try {
                                URLDecoder.decode(value, "UTF-8")
                            } catch (e: IllegalArgumentException) {
                                value
                            }
                        }
                        // Only values containing "=" are treated as nested query strings; their
                        // pairs are merged into the store before the outer parameters are.
                        if (value.contains("=")) {
                            val map = value.urlSplitParam()
                            ArgsStore.enterParams.putAll(map)
                        }
                    }
                }

                //因为ArgsStore.enterParams中已经有这些参数，所以先把他们在params里删除，防止覆盖先取到的值。
                val list = ArrayList<String>()
                params.forEach { (key, value) ->
                    if (value.isEmpty()) {
                        list.add(key)
                    }
                }
                if (list.isNotEmpty()) {
                    // Empty outer values for keys that a nested value already supplied are
                    // dropped. For example, an outer "dchn=" does not erase the dchn found inside
                    // another parameter.
                    val params1 = (params as Map<String, String>).toMutableMap()
                    list.forEach { key ->
                        if (ArgsStore.enterParams.containsKey(key)) {
                            params1.remove(key)
                        }
                    }
                    params = params1
                }
                // Outer parameters are merged last, so their non-empty values overwrite same-named
                // keys taken from nested values.
                ArgsStore.enterParams.putAll(params)
            }
            // Reached after both branches, but not after the early returns above, so an empty or
            // parameterless URL is not tracked.
            trackLaunchEnterDchn(url, ArgsStore.enterParams)
            LogUtils.fi("--> ArgsStore.enterParams=${ArgsStore.enterParams}")
        }
    }
}

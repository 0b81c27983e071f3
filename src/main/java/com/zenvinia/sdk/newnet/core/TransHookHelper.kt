/*
 * Decides for each URL whether traffic should use trans, based on two Apollo toggles. The
 * constructor registers listeners so that the cache load and every toggle change rerun
 * updateApollo. updateApollo rebuilds a host-to-float white map and a black list from JSON
 * experiment parameters. isUseTrans then checks debug state, the black list and the white map, in
 * that order.
 */
package com.zenvinia.sdk.newnet.core

import com.didi.hummer.core.util.GsonTypeAdapterFactory
import com.didichuxing.apollo.sdk.Apollo
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import kotlin.random.Random
import okhttp3.HttpUrl

class TransHookHelper {

    // 放入白名单状态，key 为 host 或者 host+encodedPath，其中 encodePath 格式为 /aaa 而非 aaa
    private var whiteList: HashMap<String?, Float?>? = null
    private var blackList: ArrayList<String?>? = null
    /**
     * Set from the debug toggle; when true, trans is turned off for every URL.
     */
    private var debugEnabled = false

    init {
        // 注册 apollo
        Apollo.addCacheLoadedListener {
            updateApollo()
        }
        // The listener is not told which toggle changed, so every change re-reads both toggles.
        Apollo.addToggleStateChangeListener {
            updateApollo()
        }
    }

    private fun updateApollo() {
        val transToggle =
            Apollo.getToggle("psg_carrot_trans_toggle")
        debugEnabled = Apollo.getToggle("psg_carrot_trans_toggle_for_debug").allow()
        val whiteListStr =
            transToggle.experiment.getStringParam("whiteList", "")
        val blackListStr =
            transToggle.experiment.getStringParam("blackList", "")
        // A disallowed toggle or an empty white list clears both lists, including any black list,
        // so isUseTrans falls through to its default.
        if (!transToggle.allow() || whiteListStr.isNullOrEmpty()) {
            whiteList = null
            blackList = null
            return
        }
        // whiteListStr 格式为 {"test": 1, "lala":0.2}，其中 key 为域名或域名+path
        try {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            val typeToken = object : TypeToken<HashMap<String?, Float?>?>() {}
            whiteList =
                gson.fromJson<HashMap<String?, Float?>?>(whiteListStr, typeToken.type)
        } catch (ignore: Throwable) {
            // 出现问题时无可奈何，直接抛弃内容就好了
        }
        try {
            val gson = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory())
                .create()
            val typeToken = object : TypeToken<ArrayList<String?>?>() {}
            // An empty blackListStr makes Gson return null here, which leaves no black list.
            blackList = gson.fromJson<ArrayList<String?>?>(blackListStr, typeToken.type)
        } catch (ignore: Throwable) {
        }
    }

    fun isUseTrans(url: HttpUrl): Boolean {
        // 调试包或调试开关打开时不走 trans
        if ( ConstantKit.isDebuggable() || debugEnabled) {
            return false
        }


        val host = url.host
        val path = url.encodedPath

        // 再看下黑名单
        if (host!=null && !host.isEmpty()) {
            blackList?.let {
                // A block can match either the bare host or the host plus encoded path, such as
                // api.example/v1/order.
                if (it.contains(host)) {
                    return false
                }
                if (it.contains(host+path)) {
                    return false
                }
            }
        }

        // 命中白名单时仍取一次随机数，但不影响返回值
        if (host!=null && !host.isEmpty()) {
            // host
            this.whiteList?.get(host)?.let {
                Random.nextFloat()
                return true
            }
            // host+path
            this.whiteList?.get("$host$path")?.let {
                Random.nextFloat()
                return true
            }
        }

        // 默认使用 trans
        return true
    }
}

/*
 * Keeps a URL blacklist read from the Apollo toggle psg_webview_white_list_ab and answers whether
 * a URL should get the white-screen check. The list is reloaded when Apollo's cache loads or a
 * toggle changes, and it is loaded on demand if it is still null.
 */
package com.didi.onehybrid.util

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

object ApolloUtil {
    private var blackList: ArrayList<String>? = null

    init {
        Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
            override fun onCacheAlreadyLoaded() {
                loadBlackList()
            }
        })
        Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
            override fun onStateChanged() {
                loadBlackList()
            }
        })
    }

    private fun loadBlackList() {
        val toggle = Apollo.getToggle("psg_webview_white_list_ab")
        val blackListStr = toggle.experiment.getStringParam("black_list", "")
        // When the toggle is off, the list is emptied, so every URL passes the check.
        if (!toggle.allow()) {
            blackList = arrayListOf()
            return
        }
        runCatching {
            blackList = GsonBuilder()
                .registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
                .fromJson<ArrayList<String>>(
                    blackListStr, object : TypeToken<ArrayList<String>>() {}.type
                )
        }.onFailure {
            // Malformed JSON also yields an empty list rather than keeping stale entries.
            blackList = arrayListOf()
        }

    }

    /**
     * url命中黑名单时返回false，否则返回true
     */
    fun needCheckWhiteScreen(url: String?): Boolean {
        if (blackList == null) {
            loadBlackList()
        }
        blackList?.let {
            it.forEach { keyUrl ->
                if (!url.isNullOrEmpty() && !keyUrl.isNullOrEmpty() && url.contains(keyUrl)) {
                    return false
                }
            }
        }
        return true
    }
}

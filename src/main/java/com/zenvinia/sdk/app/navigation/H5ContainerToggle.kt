/*
 * Decides from a remotely configured whitelist which H5 links open in the old container. The list
 * is loaded when the object is first used. It is reloaded whenever Apollo finishes loading its
 * cache or a toggle changes state. The jump methods consult needSwitchToOldContainer to pick a
 * route.
 */
package com.zenvinia.sdk.app.navigation

import android.annotation.SuppressLint
import android.content.Context
import com.didi.drouter.api.DRouter
import com.didi.drouter.utils.TextUtils
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.sdk.util.LogUtil
import kotlin.jvm.JvmStatic

object H5ContainerToggle {

    private val TAG = H5ContainerToggle::class.java.simpleName

    /**
     * H5外站白名单，需要走老H5跳转逻辑，其余走新逻辑
     */
    private val whiteList = ArrayList<String>()

    init {
        // init whiteList
        refreshWhiteList()

        // reload whiteList
        Apollo.addCacheLoadedListener {
            refreshWhiteList()
        }
        Apollo.addToggleStateChangeListener {
            refreshWhiteList()
        }
    }

    private fun refreshWhiteList() {
        // The list is cleared first, so a disabled toggle or an empty parameter leaves no old
        // entries behind.
        whiteList.clear()
        val h5ContainerSwitchToggle = Apollo.getToggle("h5_container_toggle")
        if (h5ContainerSwitchToggle.allow()) {
            val whiteListStr = h5ContainerSwitchToggle
                .experiment
                .getStringParam("white_list", "")
            if (whiteListStr.isNullOrEmpty()) return

            // Entries are split on commas without trimming, so spaces around an entry stay part of
            // it.
            whiteList.addAll(whiteListStr.split(","))
        }
    }

    /**
     * 链接不在白名单中时，使用新容器打开；白名单中的链接不处理
     *
     * @param uri H5 链接
     */
    @JvmStatic
    fun jumpH5ByContextExtraMethod(uri: String?, context: Context?) {
        if (uri.isNullOrBlank()) return
        // Whitelisted links are not opened here at all, and context is never used.
        if (needSwitchToOldContainer(uri)) return
        OneNavigation.navigate(uri)
    }

    /**
     * 白名单中的链接通过 DRouter 打开，其余使用新容器打开
     *
     * @param uri H5 链接
     * @param context [Context]
     *
     */
    @JvmStatic
    fun jumpH5ByDRouter(uri: String?, context: Context? = null) {
        // Whitelisted links go to DRouter, using the context when one is given. Other links open
        // through OneNavigation only when they are non-blank.
        if (needSwitchToOldContainer(uri))
            context?.let {
                DRouter.build(uri).start(it)
            } ?: DRouter.build(uri).start()
        else uri?.takeIf { !it.isBlank() }?.let(OneNavigation::navigate)
    }

    /**
     * 判断链接是否命中白名单
     *
     * @param uri H5 链接
     *
     * @return [Boolean]: true: 需要走老容器 WebActivity, false: 不需要
     */
    @SuppressLint("RestrictedApi")
    @JvmStatic
    fun needSwitchToOldContainer(uri: String?): Boolean {
        if (whiteList.isEmpty()) return false
        if (uri.isNullOrEmpty()) return false
        for (route in whiteList) {
            // Matches when the whitelist entry contains the uri key as a substring, not only when
            // the two are equal.
            if (route.contains(TextUtils.getUriKey(uri).toString())) {
                LogUtil.fi("$TAG, url is $uri, need switch to old web container--WebActivity")
                return true
            }
        }
        return false
    }
}

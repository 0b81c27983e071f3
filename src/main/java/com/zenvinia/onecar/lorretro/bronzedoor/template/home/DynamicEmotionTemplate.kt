package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.didi.hummer.context.HummerContext
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseDynamicTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.onecar.utils.ApolloUtil
import com.zenvinia.onecar.utils.LogUtil

/**
 * 首页情感化化模板
 */
class DynamicEmotionTemplate : BaseDynamicTemplate<String>() {

    companion object {
        private const val FUNC_REFRESH_FEED_DATA = "__GLOBAL__.refreshFeedData" // 主动刷新首页feed流数据
    }

    /**
     * Cached and uncached loads read different config namespaces and keys. Both fall back to an
     * empty string when unset.
     */
    override fun resolveUrl(isCache: Boolean): String {
        return if (isCache) {
            ApolloUtil.getStringParam("kf_sfc_home_communicate_casper", "url", "")
        } else {
            ApolloUtil.getStringParam("kf_hummer_home_communicate_card", "cdn_url", "")
        }
    }

    override fun getTemplateName(): String {
        return "kf_home_communicate"
    }

    override fun isRefreshable(): Boolean {
        return false
    }

    override fun registerHummerFunctions(hummerContext: HummerContext) {
        try {
            // A failure to register the JS function is only logged, so the template still loads
            // without it.
            hummerContext.a(FUNC_REFRESH_FEED_DATA) { params: Array<Any> ->
                refreshFeeds(
                    params
                )
            }
        } catch (e: Exception) {
            LogUtil.f("DynamicEmotionTemplate refreshFeedData $e")
        }
    }


    /**
     * 主动刷新首页feed流数据
     */
    private fun refreshFeeds(params: Array<Any>) {
        LogUtil.logDebug("DynamicEmotionTemplate refreshFeedData")
        // The JS arguments are ignored. The refresh itself is done by whoever listens for
        // event_home_refresh_feeds.
        BaseEventPublisher.getInstance().publish("event_home_refresh_feeds")
    }

    override fun createView(context: Context): View? {
        val pageDataModel: IBDPage? = getPage()
        if (pageDataModel is IBronzeDoorHomeView) {
            // Clears the page's communicate card before building this view, but only when the page
            // is the home view.
            pageDataModel.updateCommunicateCard(null)
        }
        return super.createView(context)
    }
}

/*
 * Home-page dynamic card whose script bundle URL comes from one of two Apollo experiments, chosen
 * by isSfcUrl. On registration it exposes one JS function to the Hummer context; calling it from
 * script publishes a home feed refresh event. Before the base class creates the view, it clears
 * the emotion background when the page implements IBronzeDoorHomeView.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import com.didi.hummer.context.HummerContext
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.lorretro.bronzedoor.template.BaseDynamicTemplate
import com.zenvinia.onecar.lorretro.template.home.IBronzeDoorHomeView
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.LogUtil

/**
 * 首页情感化化模板
 */
class DynamicEmotionTemplate : BaseDynamicTemplate<String>() {

    companion object {
        private const val FUNC_REFRESH_FEED_DATA = "__GLOBAL__.refreshFeedData" // 主动刷新首页feed流数据
    }

    override fun getCdnUrl(isSfcUrl: Boolean): String? {
        return if (isSfcUrl) {
            ApolloUtil.getApolloExperimentStringValue("kf_sfc_home_communicate_casper", "url", "")
        } else {
            ApolloUtil.getApolloExperimentStringValue("kf_hummer_home_communicate_card", "cdn_url", "")
        }
    }

    override val cardTag: String
        get() = "kf_home_communicate"

    fun isRefreshable(): Boolean {
        return false
    }

    override fun registerJsBridge(hummerContext: HummerContext) {
        try {
            // The handler returns null, so the script gets no value back, and refreshFeeds does
            // not read params.
            hummerContext.registerJSFunction(FUNC_REFRESH_FEED_DATA) { params: Array<Any> ->
                refreshFeeds(
                    params
                )
                null
            }
        } catch (e: Exception) {
            // If registration throws, the error is logged remotely and the card keeps working
            // without the refresh function.
            LogUtil.logErrorRemote("DynamicEmotionTemplate refreshFeedData $e")
        }
    }


    /**
     * 主动刷新首页feed流数据
     */
    private fun refreshFeeds(params: Array<Any>) {
        LogUtil.logDebug("DynamicEmotionTemplate refreshFeedData")
        BaseEventPublisher.getInstance().publish("event_home_refresh_feeds")
    }

    override fun onCreateView(context: Context): View? {
        val pageDataModel = bdPage
        if (pageDataModel is IBronzeDoorHomeView) {
            // This runs before super.onCreateView, so the background is cleared before the base
            // class builds the view.
            pageDataModel.setEmotionBackground(null)
        }
        return super.onCreateView(context)
    }
}

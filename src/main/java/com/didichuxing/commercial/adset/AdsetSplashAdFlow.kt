/*
 * Shows an AdSet splash ad for a splash resource bean. It waits until the adapter is ready, loads
 * the token info on the IO dispatcher, parses tag id tokens from it, and hands everything to
 * AdsetSplashAd.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import android.view.ViewGroup

import com.didichuxing.commercial.commom.AdCallback
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.getTagIdTokens
import com.didichuxing.publicservice.resourcecontrol.pojo.DSplashResource

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 根据 LorreTro [DSplashResource.DataBean] 构造 token 并展示 AdSet 开屏。
 */
internal suspend fun showSplashAdFlow(
    adapter: AdsetAdAdapter,
    adListener: AdCallback,
    activity: Activity,
    bean: DSplashResource.DataBean,
    container: ViewGroup,
    splashClosed: AtomicBoolean
) {
    // SDK 未就绪时不再启动 showSplashAd，直接走 onNoAd。
    if (!adapter.awaitReady()) {
        AdManager.adLogger.info("AdSet showSplashAD skipped: SDK not ready")
        adListener.onNoAd()
        return
    }
    // The result's second element is parsed with getTagIdTokens; a null value there leads to the
    // no-token branch.
    val tokenInfo = withContext(Dispatchers.IO) {
        loadSplashResource(adapter, activity, bean.tagid, bean.activity_id, bean.resname)
    }
    val tokens = tokenInfo.second?.getTagIdTokens()
    // A token list that holds only blank strings counts the same as having no tokens.
    if (tokens != null && tokens.second.any { it.isNotBlank() }) {
        AdsetSplashAd.showSplashAd(
            activity,
            container,
            tokens.first,
            tokens.second,
            splashClosed,
            SplashAdCallback(adListener, tokenInfo),
            SplashCloseAction(tokenInfo),
            SplashReportAction(adapter, tokenInfo, bean.resname)
        )
    } else {
        // With no usable token this path reports onAdClosed, while an adapter that is not ready
        // reports onNoAd.
        adListener.onAdClosed()
        AdManager.adLogger.info("showSplashAD tokens null")
    }
}

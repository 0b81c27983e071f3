/*
 * Runs one banner load for a resource name as a suspend job. It registers the load with
 * BannerLoadSession, waits for the adapter to be ready, then loads and audits the banner on the IO
 * dispatcher. It then switches to the main dispatcher to show the banner or fall back. The
 * generation returned by beginLoad is rechecked around each suspension, so a load that is no
 * longer current stops without showing anything. A non-blank token list goes to loadBannerStep;
 * otherwise the floating fallback is shown or the callback hears onNoAd.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.getTagIdTokens
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class LoadBannerAndGetViewJob(
    val adapter: AdsetAdAdapter,
    val resName: String,
    val container: ViewGroup,
    val callback: InterstitialCallBack?,
    val activity: Activity,
    private val model: LorreTroResModel,
    val defaultWidth: Int,
    val bannerHeightDp: Float
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val session = BannerLoadSession
        // The scope's context must hold a Job, or this throws a NullPointerException; the same Job
        // is passed to endLoad in the finally block.
        val currentJob = scope.coroutineContext[Job]!!
        val generation = session.beginLoad(resName, currentJob)
        try {
            if (session.isCurrent(resName, generation)) {
                if (adapter.awaitReady()) {
                    val resourcePair = withContext(Dispatchers.IO) {
                        // Rechecked after the dispatcher switch; returning null here makes the
                        // check below return early.
                        if (!session.isCurrent(resName, generation)) return@withContext null
                        val pair = AdsetBannerAd.loadBannerView(activity, model.tagid, resName)
                        adapter.auditResource(
                            activity,
                            model.activityId.toString(),
                            resName,
                            model.tagid,
                            pair,
                            "adset"
                        )
                    }

                    // The load may have stopped being current while on IO; returning here skips
                    // every UI change.
                    if (!session.isCurrent(resName, generation)) return
                    // This is null when the audit result or its response is null, and the code
                    // then takes the no-token branch.
                    val tokens = resourcePair?.second?.getTagIdTokens()
                    AdManager.adLogger.info("AdSet loadBannerAndGetView auditResource tokens count: ${tokens?.second?.size ?: 0}")
                    // At least one non-blank token is needed; a list such as "" and " " counts as
                    // no token.
                    if (tokens?.second?.any { it.isNotBlank() } == true) {
                        withContext(Dispatchers.Main) {
                            showTokenResult(generation, tokens, resourcePair)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            showNoTokenResult()
                        }
                        AdManager.adLogger.info("AdSet loadBannerAndGetView tokens null")
                    }
                } else {
                    AdManager.adLogger.info("AdSet loadBannerAndGetView skipped: SDK not ready")
                    // When the adapter is not ready, the container is hidden and onNoAd is sent
                    // without loading anything.
                    container.visibility = View.GONE
                    callback?.onNoAd()
                }
            }
        } finally {
            // This runs on success, early return, exception or cancellation, so every beginLoad is
            // paired with an endLoad.
            session.endLoad(resName, currentJob)
        }
    }

    /**
     * 展示 Banner 广告内容
     * @param generation 加载轮次
     * @param tokens getTagIdTokens 的结果，second 为 adTokenList
     * @param resourcePair <resourcePair.first, resourcePair.second> resourcePair.first 为广告类型 resourcePair.second 为原生广告返回参数
     */
    private suspend fun showTokenResult(generation: Long, tokens: Pair<String, List<String>>, resourcePair: Pair<Map<String, String>, LorreTroResponse?>?) {
        AdManager.adLogger.info("AdSet loadBannerAndGetView tokens: ${tokens.first}, adTokenList: ${tokens.second}, resourcePair: $resourcePair")
        loadBannerStep(generation, tokens, resourcePair)
    }

    private fun showNoTokenResult() {
        container.visibility = View.GONE
        // The callback is asked by reflection for isFloatingShown; a missing method, a thrown
        // error or a non-Boolean result all count as false.
        val floatingShown = callback?.let {
            runCatching {
                val method = it.javaClass.getMethod("isFloatingShown")
                method.invoke(it) as? Boolean ?: false
            }.getOrDefault(false)
        } ?: false
        // The floating fallback reuses the same model and banner size, so the callback gets no
        // onNoAd in this branch.
        if (floatingShown) {
            AdManager.adLogger.info("AdSet loadBannerAndGetView fallback to floating")
            showFloatingFallback(
                activity = activity,
                container = container,
                defaultWidth = defaultWidth,
                defaultHeight = bannerHeightDp,
                adResource = model,
                interstitialCallBack = callback
            )
        } else {
            callback?.onNoAd()
        }
        // 当 tokens 为空返回无广告
    }
}

/*
 * Shows an interstitial ad once the adapter is ready. It loads and audits the raw ad info on the
 * IO dispatcher, then takes a position id and a token list from the audit response. It then opens
 * the dialog with a close wrapper and a show reporter. If a dialog is returned, it is kept in the
 * adapter's closeableList. When the SDK is not ready or no non-blank token is found, the caller
 * gets onNoAd instead.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import com.didichuxing.commercial.commom.AdManager
import com.didichuxing.commercial.commom.getTagIdTokens
import com.didichuxing.commercial.gdt.InterstitialCallBack
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showInterstitialAd(
    adapter: AdsetAdAdapter,
    callback: InterstitialCallBack,
    activity: Activity,
    tagId: LorreTroResModel
) {
    // Suspends until the adapter reports whether it is ready. A false result ends the call before
    // any loading.
    val ready = adapter.awaitReady()
    if (!ready) {
        AdManager.adLogger.info("AdSet showInterstitialAD skipped: SDK not ready")
        callback.onNoAd()
        return
    }

    // Loading and audit run off the main thread. The result comes back on the caller's dispatcher,
    // where the dialog is opened.
    val splashResource = withContext(Dispatchers.IO) {
        val rawAdInfo =
            AdsetInterstitialAd.loadInterstitialInfo(activity, tagId.tagid)

        adapter.auditResource(
            context = activity,
            activityID = tagId.activityId.toString(),
            resName = tagId.resName,
            tagid = tagId.tagid,
            resources = rawAdInfo,
            platform = "adset"
        )
    }

    // second must be a LorreTroResponse or null; any other type throws here.
    val tagIdTokens = (splashResource.second as LorreTroResponse?)?.let {
        it.getTagIdTokens()
    }

    AdManager.adLogger.info(
        "AdSet showInterstitialAD auditResource tokens count: ${tagIdTokens?.second?.size ?: 0}"
    )

    // Both wrappers get the same audited pair, so close handling and show reporting use one audit
    // result.
    val onClose = ShowInterstitialCallback(callback, splashResource)
    val onShow = ReportValidAction(adapter, splashResource, tagId.resName)

    // At least one non-blank token is required. For example, the tokens ["", " "] fail the check
    // and lead to onNoAd.
    if (
        tagIdTokens != null &&
        !tagIdTokens.second.isNullOrEmpty() &&
        tagIdTokens.second!!.any { it.isNotBlank() }
    ) {
        val interstitialAd = AdsetInterstitialAd.showInterstitialDialog(
            activity = activity,
            positionID = tagIdTokens.first,
            tokens = tagIdTokens.second!!,
            callback = onClose,
            valid = onShow
        )
        // A null dialog is neither tracked nor answered with onNoAd.
        interstitialAd?.let {
            adapter.closeableList.add(it)
        }
    } else {
        callback.onNoAd()
        AdManager.adLogger.info("showInterstitialAD tokens null")
    }
}

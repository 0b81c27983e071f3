/*
 * Loads the raw splash ad resources for a tag id and runs them through the adapter's audit. It
 * returns the audit's pair of a string map and an optional response.
 */
package com.didichuxing.commercial.adset

import android.app.Activity
import com.didichuxing.publicservice.kingflower.response.LorreTroResponse

/**
 * tagId and activityId may be of any type because both go through toString. The load runs on the
 * caller's coroutine context, since nothing here switches the dispatcher.
 */
internal suspend fun loadSplashResource(
    adapter: AdsetAdAdapter,
    context: Activity,
    tagId: Any,
    activityId: Any,
    resName: String
): Pair<Map<String, String>, LorreTroResponse?> =
    adapter.auditResource(
        context = context,
        activityID = activityId.toString(),
        resName = resName,
        tagid = tagId.toString(),
        resources = AdsetSplashAd.loadSplashAD(context, tagId.toString()),
        platform = "adset"
    )

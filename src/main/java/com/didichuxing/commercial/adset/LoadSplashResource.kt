package com.didichuxing.commercial.adset

import android.app.Activity

/**
 * tagId and activityId go in as toString(); the splash info is loaded before auditResource runs.
 */
private suspend fun loadSplashResource(
    adapter: AdsetAdAdapter,
    context: Activity,
    tagId: Any,
    activityId: Any,
    resName: String
): Pair<*, *>? =
    adapter.auditResource(
        context = context,
        activityId = activityId.toString(),
        resname = resName,
        tagid = tagId.toString(),
        rawAdInfo = AdsetSplashAd.loadSplashAD(context, tagId.toString()),
        sdkTag = "adset"
    )

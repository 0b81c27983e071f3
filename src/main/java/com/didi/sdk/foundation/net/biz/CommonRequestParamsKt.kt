/*
 * Decides for each parameter key whether a removal rule keeps it. A null rule keeps every key, and
 * each dropped key is logged together with its url.
 */
@file:JvmName("CommonRequestParamsKt")

package com.didi.sdk.foundation.net.biz

fun isParamAllowed(removeOp : RequestParamsController.Config.RemoveParamOpI?, key: String, url: String): Boolean {
    val allowed = removeOp == null || removeOp.isQueryKeptBy(removeOp, key)
    if (!allowed) {
        RequestParamsController.logDebug("CommonRequestParams -> ignore query: $key, url = $url")
    }
    return allowed
}

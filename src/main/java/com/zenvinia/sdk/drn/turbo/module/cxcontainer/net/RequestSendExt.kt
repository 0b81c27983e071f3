/*
 * Stands in for the missing send helpers of the JS network module (sendGet, sendBody, sendForm in
 * com.zenvinia.sdk.drn.turbo.module.cxcontainer.net): they drop null header/parameter values and
 * go through the existing getMap / postStr / postMap requests.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer.net

private fun Map<String, Any?>?.withoutNulls(): Map<String, Any> {
    val out = HashMap<String, Any>()
    this?.forEach { (k, v) -> if (v != null) out[k] = v }
    return out
}

/** GET with the parameters as query. */
fun DRNTurboNetApi.sendGet(url: String, headers: Map<String, Any?>?, params: Map<String, Any?>?, config: RequestConfig) =
    getMap(url, headers.withoutNulls(), params.withoutNulls(), config)

/** POST with the text as body (content type from the config). */
fun DRNTurboNetApi.sendBody(url: String, headers: Map<String, Any?>?, body: String, config: RequestConfig) =
    postStr(url, headers.withoutNulls(), body, config)

/** POST with the parameters form-encoded. */
fun DRNTurboNetApi.sendForm(url: String, headers: Map<String, Any?>?, params: Map<String, Any?>?, config: RequestConfig) =
    postMap(url, headers.withoutNulls(), params.withoutNulls(), config)

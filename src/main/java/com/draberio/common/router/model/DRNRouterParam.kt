/*
 * Holds a route's original URI plus optional extra router parameters.
 */
package com.draberio.common.router.model

import androidx.annotation.Keep

@Keep
data class DRNRouterParam(
    val originalUri: String,
    var naRouterParams: Map<String, Any>? = null
)

/*
 * Builds a router request from a DRNRouterParam by copying its URI and native params, parsing the
 * URI query into a mutable map, and taking the page and bundle names from its "drnPage" and
 * "drnBundle" keys. buildRequest changes and returns the same instance, so its result can be
 * chained.
 */
package com.draberio.common.router.model

import androidx.annotation.Keep

import com.draberio.common.router.util.isDRNPage
import com.draberio.common.router.util.parseQueryToMap

@Keep
data class DRNRouterRequest(
    var originalUri: String = "",
    var drnParams: MutableMap<String, String>? = null,
    var naRouterParams: Map<String, Any>? = null,
    var bundleName: String? = null,
    var drnPage: String? = null,
    var bizURL: String? = null,

    ) : DRNRouterDataBaseInfo() {
    /**
     * 绑定request参数
     */
    fun buildRequest(param: DRNRouterParam): DRNRouterRequest {
        this.originalUri = param.originalUri
        this.naRouterParams = param.naRouterParams
        // drnParams is replaced on every call, so entries from an earlier build are dropped.
        this.drnParams = originalUri.parseQueryToMap()
        this.drnPage = this.drnParams?.get("drnPage")
        this.bundleName = this.drnParams?.get("drnBundle")
        // bizURL is only set for DRN pages and otherwise left unchanged
        if (isDRNPage(originalUri)) {
            this.bizURL = originalUri
            // The safe call skips storing "drnURLs" when parsing gave no map.
            this.drnParams?.put("drnURLs", originalUri)
        }
        return this
    }
}

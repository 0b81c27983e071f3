/*
 * Builds routing info for a DRN container at construction time by reading the container's page
 * info. For DRNFragment and DRNActivity containers it copies moduleName and bundleName when they
 * are present and sets naRouterTag from the container's hashCode. Any other container type leaves
 * all three fields null.
 */
package com.draberio.common.router.model

import androidx.annotation.Keep

import com.didi.drn.api.core.DRNContainer
import com.didi.drn.container.DRNActivity
import com.didi.drn.container.DRNFragment

@Keep
class DRNPageInfo(val drnContainer: DRNContainer): DRNRouterDataBaseInfo() {
    var moduleName: String ?= null
    var bundleName: String ?= null
    var naRouterTag: String ?= null

    init {
        handleParam()
    }
    private fun handleParam() {
        // The two branches are identical, but each needs its own smart cast to call
        // acquirePageInfo.
        when (drnContainer) {
            is DRNFragment -> {
                val pageInfo = drnContainer.acquirePageInfo()
                if (pageInfo.has("moduleName")) {
                    moduleName = pageInfo.getString("moduleName")
                }
                if (pageInfo.has("bundleName")) {
                    bundleName = pageInfo.getString("bundleName")
                }
                // The tag comes from the object's hashCode, so it names this container instance
                // and not its module.
                naRouterTag = drnContainer.hashCode().toString()
            }
            is DRNActivity -> {
                val pageInfo = drnContainer.acquirePageInfo()
                if (pageInfo.has("moduleName")) {
                    moduleName = pageInfo.getString("moduleName")
                }
                if (pageInfo.has("bundleName")) {
                    bundleName = pageInfo.getString("bundleName")
                }
                naRouterTag = drnContainer.hashCode().toString()
            }
        }
    }
}

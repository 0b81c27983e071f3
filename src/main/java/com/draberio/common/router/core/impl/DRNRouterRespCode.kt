package com.draberio.common.router.core.impl

import com.draberio.common.router.model.DRNRouterStatus

/**
 * Results the router delegate reports back to JS, grouped by action.
 */
object DRNRouterRespCode {

    enum class Nav(val status: DRNRouterStatus, val message: String) {
        PUSH_SUCCESS(DRNRouterStatus.SUCCESS, "push success"),
        REPLACE_SUCCESS(DRNRouterStatus.SUCCESS, "replace success"),
        POP_SUCCESS(DRNRouterStatus.SUCCESS, "pop success"),
        POP_FAIL_NOT_DRN_PAGE(DRNRouterStatus.TOP_CONTAINER_NOT_DRN, "pop failed, top page is not a drn page")
    }
}

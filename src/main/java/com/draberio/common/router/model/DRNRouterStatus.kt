/*
 * Router outcome codes; zero is success, failures are negative.
 */
package com.draberio.common.router.model

enum class DRNRouterStatus(val code: Int = 0) {
    SUCCESS(0),
    MISS_PARAM(-1),
    NO_NEED_HANDLE(-3),
    TOP_CONTAINER_NOT_DRN(-4),
    TOP_POP_TO_PAGE_FAIL(-5)
}

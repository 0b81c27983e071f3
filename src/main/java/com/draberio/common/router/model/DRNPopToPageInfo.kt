/*
 * Names the target page by tag; isTopPop also closes that page.
 */
package com.draberio.common.router.model

import androidx.annotation.Keep

@Keep
class DRNPopToPageInfo(var naRouterTag: String, var isTopPop: Boolean): DRNRouterDataBaseInfo() {
}

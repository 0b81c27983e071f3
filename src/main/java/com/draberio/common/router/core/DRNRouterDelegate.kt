/*
 * Declares the routing operations a router must provide: pushing, replacing and popping pages,
 * popping back to a tagged page, and reading the page stack. The first three report through an
 * optional Promise, and the rest return their results directly.
 */
package com.draberio.common.router.core

import com.draberio.common.router.model.DRNPageInfo
import com.draberio.common.router.model.DRNPopInfo
import com.draberio.common.router.model.DRNPopToPageInfo
import com.draberio.common.router.model.DRNRouterRequest
import com.facebook.react.bridge.Promise

interface DRNRouterDelegate {

    fun navigateTo(request: DRNRouterRequest, promise: Promise?)

    fun redirectTo(request: DRNRouterRequest, promise: Promise?)

    fun pop(dRNPopInfo: DRNPopInfo, promise: Promise?)

    fun popToPage(dRNPopToPageInfo: DRNPopToPageInfo): Boolean

    fun getCurrentPages(bundleName: String?): List<DRNPageInfo>

    fun getTopDRNPageInfo(): DRNPageInfo?
}

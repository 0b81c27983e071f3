/*
 * Wraps bundle requests in a list, empty by default, extending BaseRequest.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BundleRequest(
    var bundleList: MutableList<BundleInfoRequest> = ArrayList()
) : BaseRequest()

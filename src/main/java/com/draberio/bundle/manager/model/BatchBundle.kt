/*
 * Wrapper that holds the list of per-bundle batch details and is empty by default.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BatchBundle(
    val bundleList: List<BatchBundleDetail> = arrayListOf()
)

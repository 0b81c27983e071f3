/*
 * One page of results: configList may be null, hasMore defaults false.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class PreDownloadResponse(val configList:List<String>? = null, var currentPage: Int = -1, var hasMore: Boolean = false)

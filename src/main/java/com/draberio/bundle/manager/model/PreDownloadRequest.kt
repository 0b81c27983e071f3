/*
 * Page-numbered request extending BaseRequest; page defaults to -1 when not given.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class PreDownloadRequest(var page: Int = -1) : BaseRequest()

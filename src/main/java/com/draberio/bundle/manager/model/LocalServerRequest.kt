/*
 * A request that names one bundle; the name defaults to empty.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class LocalServerRequest(
    var bundleName: String = ""
) : BaseRequest()

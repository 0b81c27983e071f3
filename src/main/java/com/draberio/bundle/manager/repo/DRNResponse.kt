/*
 * Generic reply envelope holding an error code, a message and an optional payload.
 */
package com.draberio.bundle.manager.repo

import androidx.annotation.Keep

@Keep
data class DRNResponse<T>(
    var errno: Int = -1,
    var errmsg: String = "",
    var data: T? = null
)

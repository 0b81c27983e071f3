/*
 * Holds a resource URL together with its optional size.
 */
package com.didi.onehybrid.business.preload

import androidx.annotation.Keep

@Keep
data class H5ResItem (
        var resUrl: String? = "",
        var resSize: Int? = null)

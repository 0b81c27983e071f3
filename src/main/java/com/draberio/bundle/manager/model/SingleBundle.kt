/*
 * Extends BaseBundle with download and dependency fields; status and forceUpdate default to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class SingleBundle(
    var downloadURL: String = "",
    var md5: String = "",
    var status: Int = -1,
    var forceUpdate: Int = -1,
    var dependencies: String = "",
    var dependenciesBundleList: List<BundleInfo>? = null
) : BaseBundle()

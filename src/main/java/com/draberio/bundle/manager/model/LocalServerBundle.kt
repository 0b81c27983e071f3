package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 基于本地服务器包的资源
 */
@Keep
data class LocalServerBundle(
    var downloadURL: String = "",
    var md5: String = "",
    var devBundlePageURL: String = "",
): BaseBundle()

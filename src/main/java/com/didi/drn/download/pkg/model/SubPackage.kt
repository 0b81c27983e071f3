package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 * 子包相关数据模型
 */
@Keep
data class SubPackage(
    var name: String = "",
    var path: String = "",
    var md5: String = "",
    var urlSource: Int = 0,
    var subPackageReuse: Boolean = false,
    var packageHash: String = ""
)

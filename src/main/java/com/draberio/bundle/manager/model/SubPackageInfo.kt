package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * @description 子包信息
 * **/
@Keep
data class SubPackageInfo(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var buildVersion: Long = 0L,
    var downloadURL: String = "",
    var md5: String = "",
    var packageName: String = ""
)

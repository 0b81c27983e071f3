package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 子包请求参数
 */
@Keep
data class DRNSubPackageParam(
    var bundleName: String,   //所属的bundle
    var bundleVersion: String, //bundle版本号
    var buildVersion: Long = 0,     //当前bundle的buildVersion
    var subPackageName: String     //子包名称
)

/*
 * Describes how a bundle was built; strings default to empty and buildVersion to -1.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class BuildMeta(
    val buildTime: String = "", //构建时间
    val builderVersion: String = "", //构建器版本
    val cliVersion: String = "", //cli版本
    val platform: String = "", //平台
    val rnVersion: String = "", //rn版本
    var buildVersion: Long = -1, //构建版本
)

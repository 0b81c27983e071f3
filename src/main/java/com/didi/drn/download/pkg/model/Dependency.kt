package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 *  desc : 依赖模型类
 */
@Keep
data class Dependency(
    // Bundle 包名
    val bundleName: String = "",
    // module 名称
    val moduleName: String = "",
    // 版本
    val version: String = ""
)

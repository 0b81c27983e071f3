/*
 * Carries global settings: batchQueryNum defaults to 0, and the render timeout and CDN backup map
 * default to null.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class GlobalConfig(
    var batchQueryNum: Int = 0, //批量查询bundle时，每批查询多少个
    val renderTimeout: RenderTimeout? = null, //渲染超时时间
    val cdnBackup: Map<String, List<String>>? = null,  //cdn备份
    val subPackageRuleUrl: String = "" // 获取子包拼包规则
)

package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * 外部传入模型需要添加 @keep
 */
@Keep
class DRNBundleInfo {
    // bundle 名字
    var name: String = ""

    // bundle 版本
    var version: String = ""

    // bundle build 号
    var build: Long = -1L

    // bundle 模块名
    var moduleName: String = ""

    // bundle 加载类型，-1 为默认值
    var isLocal: Int = -1
}

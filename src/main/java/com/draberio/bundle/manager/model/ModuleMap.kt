package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * 文件映射关系，伴有文件MD5
 */
@Keep
data class ModuleMap(
    var name: String = "",
    // 文件相对路径
    var path: String = "",
    // 文件MD5
    var md5: String = "",
    // 文件绝对路径
    var absolutePath: String = "",

)

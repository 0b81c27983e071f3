/*
 * Supplies the "object_cache" directory under the app's files directory, creating it if absent on
 * each call.
 */
package com.zenvinia.sdk.util

import java.io.File

internal object CacheFileInitializer : () -> File {

    override fun invoke(): File {
        // 初始化缓存文件
        return File(KotlinUtils.applicationContext.filesDir, "object_cache").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

}

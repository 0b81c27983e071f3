/*
 * Pairs a module name and path with an md5 string, all empty by default.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class ModuleMapInfo(
    val md5: String = "",
    val name: String = "",
    val path: String = ""
)

/*
 * Holds one dependency's bundle, module, version and path, each defaulting to empty.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class Dependency(
    var bundleName: String = "",
    var moduleName: String = "",
    var version: String = "",
    var absolutePath: String = "",
)

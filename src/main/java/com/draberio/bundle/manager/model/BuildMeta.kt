/*
 * Holds build metadata in mutable fields; strings default to empty and buildVersion to -1 when
 * unset.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BuildMeta(
    var buildTime: String = "",
    var builderVersion: String = "",
    var cliVersion: String = "",
    var platform: String = "",
    var sourceRNVersion: String = "",
    var interfaceVersion: String = "",
    var buildVersion: Long = -1
)

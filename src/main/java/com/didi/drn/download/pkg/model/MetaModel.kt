/*
 * Groups a bundle's name, version, biz, build meta, dependencies, fonts and module map, each
 * defaulting to empty values.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class MetaModel(
    val biz: String = "",
    val buildMeta: BuildMeta = BuildMeta(),
    val dependencies: List<Dependency> = emptyList(),
    val fonts: List<Font> = emptyList(),
    val moduleMap: List<ModuleMapInfo> = emptyList(),
    val name: String = "",
    val version: String = ""
)

/*
 * Holds one font's name and path, both empty by default; MetaModel lists these.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
data class Font(
    val name: String = "",
    val path: String = ""
)

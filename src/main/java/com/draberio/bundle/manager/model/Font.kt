/*
 * Holds a font's name, path and absolute path, each defaulting to empty.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class Font(
    var name: String = "",
    var path: String = "",
    var absolutePath: String = ""
)

/*
 * Holds a file's name, download URL and hashes; libName keeps only name's last path segment.
 */
package com.didi.tools.ultron.loader.data

import androidx.annotation.RestrictTo

import java.io.File

@RestrictTo(RestrictTo.Scope.LIBRARY)
data class SoRecord(val name: String, val url: String, val md5: String, val mode: Int, val xxHash: String) {
    val libName = File(name).name
}

/*
 * Maps the two sub-package operation kinds to their camelCase strings through type.
 */
package com.didi.drn.subpackage

enum class SubPackageType(val type: String = "") {
  Load_Chunk("loadChunk"),
  Download_Chunk("downloadChunk")
}

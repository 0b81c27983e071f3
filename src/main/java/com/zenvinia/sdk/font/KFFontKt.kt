/*
 * String helpers that split a font file name into base name and extension, and recognize the two
 * asset-bundled fonts.
 */
package com.zenvinia.sdk.font

internal fun String.isLocalFont(): Boolean =
    this == KFFont.BarlowSemiCondensed_Medium.ttf.splitFontName().first ||
            this == KFFont.DiDiSans_Pro_Bold.ttf.splitFontName().first


/**
 * Splits at the last dot: "a.b.ttf" gives ("a.b", "ttf"), "Barlow" gives ("Barlow", null), and
 * "x." gives ("x", "").
 */
internal fun String.splitFontName(): Pair<String, String?> {
    if (this.contains(".")) {
        val firstIndex = this.lastIndexOf(".")
        if (firstIndex >= 0 && firstIndex < this.length) {
            return Pair(this.substring(0, firstIndex), this.substring(firstIndex + 1, this.length))
        }
    }
    return Pair(this, null)
}

/*
 * Chooses how much of CHScaleSpan's height change shifts the baseline.
 */
package com.didi.beatles.im.utils

enum class TextAlignment {
    ALIGNMENT_TOP,
    ALIGNMENT_CENTER,
    ALIGNMENT_BOTTOM
}

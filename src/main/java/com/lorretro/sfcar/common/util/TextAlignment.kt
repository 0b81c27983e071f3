/*
 * Lists three alignment values, top, center and bottom, with no data or behavior attached.
 */
package com.lorretro.sfcar.common.util

enum class TextAlignment {
    ALIGNMENT_TOP,
    ALIGNMENT_CENTER,
    ALIGNMENT_BOTTOM
}

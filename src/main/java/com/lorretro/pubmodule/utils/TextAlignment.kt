package com.lorretro.pubmodule.utils

/**
 * 文本垂直对齐方式
 */
enum class TextAlignment {
    /**
     * 居上对齐
     */
    ALIGNMENT_TOP,

    /**
     * 居中对齐
     */
    ALIGNMENT_CENTER,

    /**
     * 居下对齐
     */
    ALIGNMENT_BOTTOM
}

package com.sdk.address.address.bottom.adapter

//文字布局
enum class TextAlignment {
    /**
     * Exactly one of these three vertical placements applies to the text.
     */
    ALIGNMENT_TOP, //文字顶部对齐
    ALIGNMENT_CENTER, //文字居中
    ALIGNMENT_BOTTOM //文字底部对齐
}

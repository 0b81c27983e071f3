package com.zenvinia.onecar.lorretro.utils

/**
 * 字符串空值回退
 * @param def 为空或空白时返回的默认值
 */
fun CharSequence?.orDefault(def: CharSequence): CharSequence {
    // Text that is only whitespace also gets the default.
    return if (this == null || this.isBlank()) def else this
}

package com.lorretro.libdynamic

/**
 * KfDynamicRenderHelper creates views or fragments only for DRN; Casper gets null.
 */
enum class KFDynamicRenderServiceType(val type: Int) {
    /**
     * Casper 渲染
     */
    Casper(1),
    /**
     * drn 渲染
     */
    DRN(2)
}

package com.zenvinia.onecar.lorretro.hummer.init

/**
 * Shared constants: the Hummer namespace and the page URL scheme prefix.
 */
object HummerInitHelper {
    const val NAME_SPACE = "kf-hummer-android"
    const val HUMMER_PRE = "hummer://"
}

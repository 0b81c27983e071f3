package com.zenvinia.sdk.app.navigation

/**
 * These are separate codes, not bit flags, because 0x03 equals 0x01 | 0x02.
 */
const val OP_SOFT_REPLACE = 0x01
const val OP_ADD = 0x02
const val OP_REPLACE = 0x03
const val DO_NOT_HIDE = 0x04

/*
 * Holds a lambda that takes no arguments and does nothing.
 */
package com.lorretro.sfcar.common.net.repository

internal val updateUserInfoNoOp: () -> Unit = {}

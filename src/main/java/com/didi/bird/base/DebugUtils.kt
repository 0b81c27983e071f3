/*
 * Holds a module-internal flag that disableQUMark switches on; nothing public switches it off.
 */
package com.didi.bird.base

object DebugUtils {
    internal var removeDebugMark = false

    fun disableQUMark() {
        removeDebugMark = true
    }
}

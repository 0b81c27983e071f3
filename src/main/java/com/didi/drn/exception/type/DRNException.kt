/*
 * Base runtime exception carrying a title, fatal flag, source and origin. The defaults apply only
 * when an argument is omitted, not when null is passed.
 */
package com.didi.drn.exception.type

open class DRNException(
    val msg: String? = "Exception msg is empty",
    val title: String? = "Exception title is empty",
    val isFatal: Boolean,
    val source: ExceptionSource,
    val from: ExceptionFrom
) : RuntimeException(msg) {
}

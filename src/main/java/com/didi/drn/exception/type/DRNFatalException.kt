/*
 * Fixes isFatal to true and passes message, title, source and origin through.
 */
package com.didi.drn.exception.type

open class DRNFatalException(
    msg: String?,
    title: String?,
    source: ExceptionSource,
    from: ExceptionFrom,
) : DRNException(msg, title, true, source = source, from = from)

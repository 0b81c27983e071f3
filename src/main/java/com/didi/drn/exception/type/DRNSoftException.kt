/*
 * Non-fatal exception: isFatal is fixed to false and the other fields pass through.
 */
package com.didi.drn.exception.type

open class DRNSoftException(msg: String?, title: String?,  source: ExceptionSource,
                              from: ExceptionFrom): DRNException(msg, title, false, source, from = from) {
}

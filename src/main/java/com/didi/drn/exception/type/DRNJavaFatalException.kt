/*
 * Fatal exception whose source is fixed to JAVA, with its origin defaulting to DRN_CONTAINER.
 */
package com.didi.drn.exception.type

open class DRNJavaFatalException(msg: String?,
                                 title: String?,
                                 from: ExceptionFrom = ExceptionFrom.DRN_CONTAINER ): DRNFatalException(msg, title, ExceptionSource.JAVA, from) {
}

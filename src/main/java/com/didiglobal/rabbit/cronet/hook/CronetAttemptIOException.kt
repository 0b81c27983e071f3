/*
 * An IOException that also records which CronetAttemptFailureReason caused the failure.
 */
package com.didiglobal.rabbit.cronet.hook

import java.io.IOException

class CronetAttemptIOException(
    val failureReason: CronetAttemptFailureReason,
    message: String,
    cause: IOException? = null
) : IOException(message, cause)

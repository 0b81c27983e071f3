/*
 * Names the failure reasons a CronetAttemptIOException carries with its message.
 */
package com.didiglobal.rabbit.cronet.hook

enum class CronetAttemptFailureReason {
    CALL_TIMEOUT,
    INTERRUPTED,
    CANCELED,
    EMPTY_RESPONSE,
    INVALID_RESPONSE,
    CRONET_EXCEPTION,
    CREATE_CHAIN_ERROR,
    PROCEED_ERROR
}

/*
 * Holds an operation outcome: Success with its data, or Failure with a nullable exception.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

@Keep
sealed class OperationResult<T> {
    @Keep
    data class Success<T>(val data: T) : OperationResult<T>()
    @Keep
    data class Failure<T>(val error: Exception?) : OperationResult<T>()
}

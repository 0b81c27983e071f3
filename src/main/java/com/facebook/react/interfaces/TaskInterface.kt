// Stands in for React Native's TaskInterface (the app's RN fork): the result of an asynchronous host or
// surface operation that callers may wait on.
package com.facebook.react.interfaces

import java.util.concurrent.TimeUnit

interface TaskInterface<TResult> {
  fun getResult(): TResult?

  fun getError(): Exception?

  fun isCompleted(): Boolean

  fun isFaulted(): Boolean

  fun isCancelled(): Boolean

  fun waitForCompletion()

  fun waitForCompletion(duration: Long, timeUnit: TimeUnit): Boolean
}

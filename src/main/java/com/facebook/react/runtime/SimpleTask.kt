package com.facebook.react.runtime

import com.facebook.react.interfaces.TaskInterface
import java.util.concurrent.TimeUnit

/** A task that is already finished when it is handed out: with a result, or with an error. */
internal class SimpleTask<T>(private val result: T?, private val error: Exception? = null) : TaskInterface<T> {
  override fun getResult(): T? = result

  override fun getError(): Exception? = error

  override fun isCompleted(): Boolean = true

  override fun isFaulted(): Boolean = error != null

  override fun isCancelled(): Boolean = false

  override fun waitForCompletion() = Unit

  override fun waitForCompletion(duration: Long, timeUnit: TimeUnit): Boolean = true

  companion object {
    fun done(): TaskInterface<Void?> = SimpleTask(null)

    fun failed(e: Exception): TaskInterface<Void?> = SimpleTask(null, e)
  }
}

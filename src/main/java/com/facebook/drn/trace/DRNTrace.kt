/*
 * Holds one process-wide ITrace that callers fetch with getInstance and replace with
 * setTraceDelegate; until a delegate is set, a no-op fallback answers every call.
 */
package com.facebook.drn.trace

import com.facebook.drn.api.ITrace
import kotlin.jvm.JvmStatic

object DRNTrace {

  /**
   * The fallback logs and traces nothing, and its lookups return fixed values ("null", false, -1)
   * whatever default is passed in.
   */
  private var traceDelegate: ITrace = object : ITrace {
    override fun log(tag: String, msg: String) {
    }

    override fun logWithStackTrace(tag: String, msg: String) {
    }

    override fun trace(eventId: String, attrs: Map<String, Any?>) {
    }

    override fun hitGroup(toggleKey: String): String {
      return "null"
    }

    override fun getApolloStatus(key: String, defaultStatus: Boolean): Boolean {
      return false
    }

    override fun getApolloExperimentIntValue(
        toggleKey: String,
        paramKey: String,
        defaultExperimentValue: Int
    ): Int {
      return -1
    }

    override fun getApolloExperimentStringValue(
        toggleKey: String,
        paramKey: String,
        defaultExperimentValue: String
    ): String {
      return "null"
    }
  }

  @JvmStatic
  fun getInstance() = traceDelegate

  @JvmStatic
  fun setTraceDelegate(trace: ITrace) {
    // Later getInstance calls return this delegate.
    this.traceDelegate = trace
  }

}

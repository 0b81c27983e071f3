package com.facebook.drn.api

/**
 * Logging, event tracking and remote switch lookups that the engine layer hands to its host.
 */
interface ITrace {
  fun log(tag: String, msg: String)

  fun logWithStackTrace(tag: String, msg: String)

  fun trace(eventId: String, attrs: Map<String, Any?>)

  fun hitGroup(toggleKey: String): String

  fun getApolloStatus(key: String, defaultStatus: Boolean): Boolean

  fun getApolloExperimentIntValue(toggleKey: String, paramKey: String, defaultExperimentValue: Int): Int

  fun getApolloExperimentStringValue(toggleKey: String, paramKey: String, defaultExperimentValue: String): String
}

/*
 * Maps the ability key coverageFunction to a fully qualified class name.
 */
package com.didi.tools.jvmti.jvmtiIntegration

object AbilityConfig {
  private val abilities: Map<String, String> = mapOf(
    Pair(
      "coverageFunction",
      "com.didi.tools.jvmti.libcoverage.CoverageAbilityImpl"
    )
  )
}

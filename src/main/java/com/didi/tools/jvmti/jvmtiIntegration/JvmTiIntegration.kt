/*
 * Singleton holding an initialization flag, a state value and an AbilityController.
 */
package com.didi.tools.jvmti.jvmtiIntegration

import java.util.concurrent.atomic.AtomicBoolean

// 单例
object JvmTiIntegration {

  private val jvmTIState: Int = 0
  private val isInitialized = AtomicBoolean(false)
  private val abilityController = AbilityController()
}

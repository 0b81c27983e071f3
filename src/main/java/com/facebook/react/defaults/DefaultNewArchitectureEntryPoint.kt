// Stands in for React Native's DefaultNewArchitectureEntryPoint (the app's RN fork): switches on the new
// architecture (Fabric, TurboModules, bridgeless) once per process.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  var turboModulesEnabled: Boolean = false
    private set

  @JvmStatic
  var bridgelessEnabled: Boolean = false
    private set

  @JvmStatic
  @JvmOverloads
  fun load(
      turboModulesEnabled: Boolean = true,
      fabricEnabled: Boolean = true,
      bridgelessEnabled: Boolean = true,
  ) {
    this.turboModulesEnabled = turboModulesEnabled
    this.fabricEnabled = fabricEnabled
    this.bridgelessEnabled = bridgelessEnabled
  }
}

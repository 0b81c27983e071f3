// Stands in for React Native's ReactPackageTurboModuleManagerDelegate (the app's RN fork): finds the
// native module of a given name in the host's packages and keeps each one once built.
package com.facebook.react

import com.facebook.jni.HybridData
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

abstract class ReactPackageTurboModuleManagerDelegate
protected constructor(
    private val reactApplicationContext: ReactApplicationContext,
    private val packages: List<ReactPackage>,
) {
  private val modules = LinkedHashMap<String, NativeModule>()
  private var packageModulesBuilt = false

  /** The native half of the delegate; this runtime has none, so it is never asked for. */
  protected abstract fun initHybrid(): HybridData

  @Synchronized protected open fun maybeLoadOtherSoLibraries() = Unit

  @Synchronized
  fun getModule(moduleName: String): NativeModule? {
    modules[moduleName]?.let { return it }
    for (reactPackage in packages) {
      if (reactPackage is TurboReactPackage) {
        val module = reactPackage.getModule(moduleName, reactApplicationContext)
        if (module != null) {
          putModule(module)
          return module
        }
      }
    }
    buildPackageModules()
    return modules[moduleName]
  }

  @Synchronized
  fun getModules(): MutableCollection<NativeModule> {
    buildPackageModules()
    return ArrayList(modules.values)
  }

  private fun buildPackageModules() {
    if (packageModulesBuilt) return
    packageModulesBuilt = true
    for (reactPackage in packages) {
      for (module in reactPackage.createNativeModules(reactApplicationContext)) {
        if (!modules.containsKey(module.name) || module.canOverrideExistingModule()) {
          putModule(module)
        }
      }
    }
  }

  private fun putModule(module: NativeModule) {
    val old = modules[module.name]
    if (old === module) return
    if (old != null && !module.canOverrideExistingModule()) return
    modules[module.name] = module
    module.initialize()
  }

  @Synchronized
  fun invalidate() {
    for (module in modules.values) {
      module.invalidate()
    }
    modules.clear()
  }

  abstract class Builder {
    abstract fun build(
        context: ReactApplicationContext,
        packages: List<ReactPackage>,
    ): ReactPackageTurboModuleManagerDelegate
  }
}

// Stands in for React Native's ComponentFactory (the app's RN fork): the set of native components
// Fabric may create, filled by the components registries.
package com.facebook.react.fabric

class ComponentFactory {
  private val registries = ArrayList<Any>()

  fun addRegistry(registry: Any) {
    registries.add(registry)
  }

  val registryCount: Int
    get() = registries.size
}

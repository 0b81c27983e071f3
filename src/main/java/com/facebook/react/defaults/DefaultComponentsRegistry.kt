// Stands in for React Native's DefaultComponentsRegistry (the app's RN fork): registers the default
// components with a ComponentFactory.
package com.facebook.react.defaults

import com.facebook.react.fabric.ComponentFactory

class DefaultComponentsRegistry private constructor(componentFactory: ComponentFactory) {
  init {
    componentFactory.addRegistry(this)
  }

  companion object {
    @JvmStatic
    fun register(componentFactory: ComponentFactory): DefaultComponentsRegistry =
        DefaultComponentsRegistry(componentFactory)
  }
}

// Stands in for React Native's LifecycleState (the app's RN fork): where the host activity stands.
package com.facebook.react.common

enum class LifecycleState {
  BEFORE_CREATE,
  BEFORE_RESUME,
  RESUMED,
}

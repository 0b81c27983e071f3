// Stands in for React Native's DefaultHardwareBackBtnHandler (the app's RN fork): what runs when JS
// does not handle the back button.
package com.facebook.react.modules.core

fun interface DefaultHardwareBackBtnHandler {
  fun invokeDefaultOnBackPressed()
}

// Stands in for React Native's JSRuntimeFactory (the app's RN fork): says which JS engine a React
// instance runs on.
package com.facebook.react.runtime

abstract class JSRuntimeFactory {
  abstract val engineName: String
}

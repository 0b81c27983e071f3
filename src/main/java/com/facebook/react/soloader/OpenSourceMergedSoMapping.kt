// Stands in for React Native's OpenSourceMergedSoMapping (the app's RN fork): tells SoLoader which merged
// library holds each React Native library. Libraries outside the merge keep their own names.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

object OpenSourceMergedSoMapping : ExternalSoMapping {
  private val MERGED = setOf(
      "fabricjni", "jsinspector", "react_devsupportjni", "react_featureflagsjni", "react_newarchdefaults",
      "reactnativeblob", "reactnativejni", "rninstance", "turbomodulejsijni", "uimanagerjni", "yoga",
      "mapbufferjni", "jsijniprofiler", "hermesinstancejni", "hermestooling")

  override fun mapLibName(input: String): String = if (input in MERGED) "reactnative" else input

  override fun invokeJniOnload(libraryName: String) = Unit
}

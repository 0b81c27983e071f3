/*
 * Identifies a scene by a business id and scene name; equal pairs hash equally.
 */
package com.didi.sdk.app.scene

import androidx.annotation.Keep

@Keep
data class Scene(
  var businessId: String,
  var scene: String
) {

  override fun hashCode(): Int {
    var result = businessId.hashCode()
    result = 31 * result + scene.hashCode()
    return result
  }
}

/*
 * Wraps the presenter's setPadding as a function value and forwards each padding unchanged, null
 * included.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions

internal class SetPaddingReference(private val receiver: OnServiceMapScenePresenterNG) : (MapOptimalStatusOptions.Padding?) -> Unit {

  public override operator fun invoke(padding: MapOptimalStatusOptions.Padding?) {
    receiver.setPadding(padding)
  }
}

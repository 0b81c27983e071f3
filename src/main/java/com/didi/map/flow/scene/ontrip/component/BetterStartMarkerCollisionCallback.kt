/*
 * Forwards a map element's collision state change to the scene's callback and always returns null;
 * it expects both arguments to be non-null.
 */
package com.didi.map.flow.scene.ontrip.component

import com.didi.common.map.internal.IMapElement

internal class BetterStartMarkerCollisionCallback(private val component: OnTripCarComponent) : (IMapElement?, Boolean?) -> Void? {

    override fun invoke(element: IMapElement?, isCollisionHappen: Boolean?): Void? {
        component.sceneParam?.mapElementStateChangedCallback?.onBetterStartMarkerStateChangedDueToCollision(element!!, isCollisionHappen!!)
        return null
    }
}

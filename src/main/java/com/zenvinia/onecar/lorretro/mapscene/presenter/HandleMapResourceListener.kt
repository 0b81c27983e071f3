/*
 * Forwards each received MapResourceInfo unchanged to the presenter as the payload of the
 * on-service map resource event.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import com.zenvinia.onecar.lorretro.component.sctx.model.MapResourceInfo

internal class HandleMapResourceListener(private val presenter: OnServiceMapScenePresenterNG) : (MapResourceInfo) -> Unit {

    public override operator fun invoke(it: MapResourceInfo) {
        presenter.publishEvent("event_onservice_map_resource", it)
    }
}

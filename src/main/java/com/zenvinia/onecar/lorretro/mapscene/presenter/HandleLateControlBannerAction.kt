/*
 * When invoked, asks the held presenter to publish the message-banner update event with no
 * payload.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

internal class HandleLateControlBannerAction(private val presenter: OnServiceMapScenePresenterNG) : () -> Unit {

    public override operator fun invoke() {
        presenter.publishEvent("event_update_message_banner")
    }
}

package com.kf.universal.pay.onecar.view.listener

/**
 * Consume events from fare guard view
 */
interface IFareGuardClickCallback {
    /**
     *
     * @param fareGuardScene the scene which will affect behavior of events
     * @param url target url
     */
    fun onFareGuardEvent(
        fareGuardScene: FareGuardScene, url: String
    )
}

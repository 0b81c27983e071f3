package com.didi.map.flow.scene.sfcar.component

/**
 * Lifecycle hooks the on-trip scene forwards to its component.
 */
interface IOnTripComponent {

    /**
     * onTripScene enter
     */
    fun enter()

    /**
     * onTripScene leave
     */
    fun leave()

    /**
     * onTripScene onPause
     */
    fun onPause()

    /**
     * onTripScene onResume
     */
    fun onResume()

}

/*
 * Contract for the on-trip scene: address selection and per-marker info windows, layered on
 * sync-trip data and generic scene control.
 */
package com.didi.map.flow.scene.sfcar.controller

import android.app.Activity
import com.didi.map.flow.scene.ISceneController
import com.didi.map.flow.scene.sfcar.provider.IInfoWindowProvider
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiSelectParam

interface IOnTripCarController : ISyncTripController, ISceneController {
    @Throws(AddressException::class)
    fun startPoiSelector(activity: Activity?, param: PoiSelectParam<*, *>?, optionType: Int)
    @Throws(AddressException::class)
    fun startWaypointsV6(activity: Activity?, param: PoiSelectParam<*, *>?, optionType: Int, isFromCard: Boolean)

    fun setInfoWindowViewProvider(provider: IInfoWindowProvider?, markerType: MarkerType)

    fun hideInfoWindow(markerType: MarkerType)
}

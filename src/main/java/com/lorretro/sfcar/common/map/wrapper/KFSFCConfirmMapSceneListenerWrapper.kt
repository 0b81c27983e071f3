/*
 * Holds the map padding and optional capacity, multi-route and car-icon providers as read-only
 * values; the class has no behaviour, and each provider defaults to null.
 */
package com.lorretro.sfcar.common.map.wrapper

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor

class KFSFCConfirmMapSceneListenerWrapper(
    val padding: Padding,
    val capacitiesGetter: ICapacitiesGetter? = null,
    val multiRouteInfoExchanger: IMultiRouteInfoExchanger? = null,
    val carBitmapDescriptor: ICarBitmapDescriptor? = null
) {
}

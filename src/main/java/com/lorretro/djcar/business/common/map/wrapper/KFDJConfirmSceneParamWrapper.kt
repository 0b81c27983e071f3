/*
 * Bundles the map padding, which is required, with three optional providers that default to null,
 * so callers set only what they have.
 */
package com.lorretro.djcar.business.common.map.wrapper

import com.didi.common.map.model.Padding
import com.didi.map.flow.scene.global.IMultiRouteInfoExchanger
import com.didi.map.flow.scene.mainpage.car.ICapacitiesGetter
import com.didi.map.flow.scene.mainpage.car.ICarBitmapDescriptor

class KFDJConfirmSceneParamWrapper(
    val padding: Padding,
    val capacitiesGetter: ICapacitiesGetter? = null,
    val multiRouteInfoExchanger: IMultiRouteInfoExchanger? = null,
    val carBitmapDescriptor: ICarBitmapDescriptor? = null
) {

}

/*
 * Supplies driver car details to the on-trip map scene by reading the current order from
 * CarOrderHelper on each call, so values follow order changes. Each getter returns null when there
 * is no order or driver.
 */
package com.zenvinia.onecar.business.map

import com.didi.map.flow.scene.ontrip.param.ICarGetter
import com.zenvinia.onecar.business.car.CarOrderHelper

import java.io.Serializable

class MapCarInfoGetterImpl : ICarGetter, Serializable {

    override fun getCarColor(): String? {
        return CarOrderHelper.getCurrentOrder()?.carDriver?.carColor
    }

    override fun getCarColorAndBrand(): String? {
        return CarOrderHelper.getCurrentOrder()?.carDriver?.carType
    }

    override fun getCarModel(): String? {
        return CarOrderHelper.getCurrentOrder()?.carDriver?.carAllType
    }

    override fun getLicensePlateNum(): String? {
        return CarOrderHelper.getCurrentOrder()?.carDriver?.card;
    }

}

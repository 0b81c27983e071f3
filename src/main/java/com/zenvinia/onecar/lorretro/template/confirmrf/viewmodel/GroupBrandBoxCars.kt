/*
 * Expands a group brand into its box cars, or into a one-element sequence of the brand itself when
 * it has none, so a flatMap over groups never drops a group.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

internal object GroupBrandBoxCars : (CarBrand) -> Sequence<CarBrand?> {

    override fun invoke(groupBrand: CarBrand): Sequence<CarBrand?> {
        val boxCarList = groupBrand.boxCarList
        return if (!boxCarList.isNullOrEmpty()) {
            return boxCarList.asSequence()
        } else {
            sequenceOf(groupBrand)
        }
    }

}

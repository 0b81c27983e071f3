/*
 * Maps an inner car model to a lazy sequence over its carList, yielding an empty sequence when
 * carList is null, while null entries inside the list pass through unchanged.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchInnerCarModel

private object CarListSequence : (KFEstimateBothHitchInnerCarModel) -> Sequence<CarBrand?> {

    override fun invoke(model: KFEstimateBothHitchInnerCarModel): Sequence<CarBrand?> {
        return model.carList?.asSequence() ?: emptySequence()
    }

}

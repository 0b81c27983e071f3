/*
 * Maps a car model to a lazy sequence of its sfcInnerCarList entries and gives an empty sequence
 * for a null list, so it can be passed straight to flatMap.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.viewmodel

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCarModel
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchInnerCarModel

private object SfcInnerCarListSequence : (KFEstimateBothHitchCarModel) -> Sequence<KFEstimateBothHitchInnerCarModel?> {

    override fun invoke(model: KFEstimateBothHitchCarModel): Sequence<KFEstimateBothHitchInnerCarModel?> {
        return model.sfcInnerCarList?.asSequence() ?: emptySequence()
    }

}

package com.lorretro.sfcar.business.estimate.estimateform.adapter

import com.lorretro.sfcar.business.estimate.model.EstimatePriceModel

/**
 * What the inner car dialog of a mixed (both) partner shows: the inner car groups, whether confirm
 * stays off while no brand is checked, and the callback told the list after confirm.
 */
class EstimateBothInnerCarDialogConfig {
    var list: List<EstimatePriceModel.SFCBothInnerCar>? = null
    var callback: ((List<EstimatePriceModel.SFCBothInnerCar>?) -> Unit)? = null
    var disableEmptyStatus: Boolean = true
}

/*
 * Declares the single binding contract for a car-brand row: brand data, a prompt flag, click
 * callbacks and the adapter's creation time.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

interface CarItemInterface {
    fun setData(
        carBrand: CarBrand,
        showPrompt: Boolean,
        onPromptClick: (CarBrand) -> Unit,
        onBrandDescClick: ((CarBrand) -> Unit)?,
        adapterCreateTime: Long,
        brandSuggestIconClick: (CarBrand, String) -> Unit
    )
}

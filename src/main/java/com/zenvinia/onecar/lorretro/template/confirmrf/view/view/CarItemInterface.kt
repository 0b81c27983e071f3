/*
 * Contract for a car row: setData fills it from a CarBrand and wires its clicks, and showPrompt
 * later toggles just the price prompt.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

interface CarItemInterface {

    fun setData(
        carBrand: CarBrand,
        showPrompt: Boolean,
        onPromptClick: (carBrand: CarBrand) -> Unit,
        onBrandDescClick: ((carBrand: CarBrand) -> Unit)?
    )

    fun showPrompt(show: Boolean)
}

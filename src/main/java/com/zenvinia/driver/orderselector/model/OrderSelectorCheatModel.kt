package com.zenvinia.driver.orderselector.model

import com.zenvinia.driver.broadorder.model.BroadOrderCheatModel

class OrderSelectorCheatModel(private val parentModel: BroadOrderCheatModel? = null) : BroadOrderCheatModel() {

    init {
        parentModel?.copyFrom(parentModel)
        // Every instance carries grabScene 3, set last in init.
        grabScene = 3
    }
}

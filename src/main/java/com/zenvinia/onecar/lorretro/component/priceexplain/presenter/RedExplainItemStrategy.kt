/*
 * Implements the explain-item strategy for the red-packet item as a pure no-op: configView leaves
 * rootView untouched, and onClickProcess never calls requestDoor or showDialog, so taps on this
 * item have no effect.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.model.ComponentData

class RedExplainItemStrategy : ExplainItemStrategyInterface {
    override fun configView(rootView: View, data: String) {
        // 红包无额外渲染逻辑
    }

    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (ComponentData) -> Unit
    ) {
        // 红包无响应逻辑
    }
}

/*
 * No-op strategy: configView leaves the view unchanged and onClickProcess does nothing, so an item
 * using it gets no arrow and no click behaviour.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.model.ComponentData

internal class EmptyExplainItemStrategy : ExplainItemStrategyInterface {
    override fun configView(rootView: View, data: String) {
        // 当前是空状态，不展示任何底价说明逻辑
    }

    /**
     * Ignores every argument, including the requestDoor and showDialog callbacks.
     */
    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (componentData: ComponentData) -> Unit
    ) {

    }
}

/*
 * Defines per-type price-explain behaviour. Each implementation reads the same JSON data string
 * twice: once to style the row and once to act on a click.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.model.ComponentData

/**
 * None of the implementations shown here use isButton, requestDoor or showDialog.
 */
interface ExplainItemStrategyInterface {
    /**
     * 根据 JSON 数据配置 ui 样式
     */
    fun configView(rootView: View, data: String)

    /**
     * 根据 JSON 数据执行具体点击后的行为
     */
    fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (componentData: ComponentData) -> Unit
    )
}

/*
 * Holds one flow and one ComponentData, and emits the data into that flow when invoked.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 将组件数据发送到对应的 MutableSharedFlow
 */
internal class OnServicePresenterNGOnBDPageReqSucceed1_1 constructor(
    private val flow: MutableSharedFlow<ComponentData>,
    private val data: ComponentData
) {

    @Suppress("functionName")
    suspend operator fun invoke() {
        // This may suspend until subscribers can take the value, depending on the flow's buffer
        // and overflow settings.
        flow.emit(data)
    }

}

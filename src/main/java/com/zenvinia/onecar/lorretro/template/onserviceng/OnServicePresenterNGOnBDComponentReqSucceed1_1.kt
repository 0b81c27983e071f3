/*
 * Emits one ComponentData into the shared flow held by a mutable reference.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.jvm.internal.Ref

internal class OnServicePresenterNGOnBDComponentReqSucceed1_1 constructor(
    private val flowRef: Ref.ObjectRef<MutableSharedFlow<ComponentData>>,
    private val data: ComponentData
) {

    /**
     * The reference's element is read only when invoked, so the data goes to whichever flow it
     * holds then; emit may suspend, depending on the flow's buffer settings.
     */
    @Suppress("functionName")
    suspend operator fun invoke(){
        // 向实际的 MutableSharedFlow 中发送数据
        flowRef.element.emit(data)
    }

}

/*
 * Exposes order updates and push messages as Kotlin flows, plus a lookup by name for shared
 * component-data flows that may return null.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface DataFlowProvider {
    val orderStatusFlow: Flow<Pair<Int, Int>>
    val orderDetailFlow: Flow<Unit>
    val commonMessageFlow: Flow<NextCommonPushMsg>
    val alwaysStatusFlow: Flow<DTSDKOrderStatus>
    fun getBronzeFlow(name: String): SharedFlow<ComponentData>?
}

/*
 * Collects order (status, subStatus) pairs; every emission refreshes the position track, and the
 * pair's values are never read.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import kotlinx.coroutines.flow.FlowCollector

// 订单状态变化时刷新位置轨迹; 首次进入行程中时弹窗检查并刷新页面
internal class OnServicePresenterNGOnAdd6_1<T> constructor(
    private val ng: OnServicePresenterNG
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        ng.refreshPositionTrack()
        // The active flag is cleared first, so the popup check and page refresh run once per
        // activation while a trip is in progress.
        if (ng.isTripDoing() && ng.active) {
            ng.active = false
            ng.checkAndShowPop()
            BronzeDoor.getInstance().refreshPage(ng, ng.getBizReqParams())
        }
    }
}

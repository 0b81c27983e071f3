/*
 * Declares route choice for an order: one call opens the choose-route page, and entrance display
 * info comes either as a direct return value or from an asynchronous call that returns nothing.
 */
package com.didi.map.flow.scene.ontrip.controller

import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo

interface IChooseRouteController {
    /**
     * 展示选择路线页
     */
    fun showChooseRoutePage(orderStageInfo: OrderStageInfo?)

    /**
     * 获取入口的展示信息(同步)
     */
    fun getEntranceShowInfoSync(stage: OrderStageInfo.Stage?): EntranceShowInfo?

    /**
     * 获取入口的展示信息(异步)
     */
    fun getEntranceShowInfoAsync(stage: OrderStageInfo.Stage?)
}

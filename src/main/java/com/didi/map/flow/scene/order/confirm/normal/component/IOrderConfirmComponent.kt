/*
 * Lifecycle hooks an order-confirm component receives: enter and leave, pause and resume, and
 * scene parameter updates.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam

/**
 * 下单页面生命周期事件分发的相关接口
 */

interface IOrderConfirmComponent {
    fun enter()

    fun leave()

    fun onPause()

    fun onResume()

    fun update(param: OrderConfirmSceneParam?)
}

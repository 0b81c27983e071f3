/*
 * Lists the user actions the retain-passenger component handles as singleton intents: closing and
 * confirming the no-car dialog, and requesting and confirming order cancellation.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class RetainPassengerIntent : ComponentIntent {
    /**
     * 无车司机弹框确认消失
     */
    object DismissConfirm : RetainPassengerIntent()

    /**
     * 无车司机弹框确认按钮点击消失
     */
    object NoCarConfirm : RetainPassengerIntent()

    /**
     * 挽留页点击取消订单按钮
     */
    object CancelCallIntent : RetainPassengerIntent()

    /**
     * 挽留页点击取消订单确认取消
     */
    object RealCancelIntent : RetainPassengerIntent()

}

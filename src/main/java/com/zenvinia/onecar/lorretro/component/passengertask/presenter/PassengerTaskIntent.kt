/*
 * Lists the two user actions the task card sends to its presenter: reloading the data and opening
 * the task link.
 */
package com.zenvinia.onecar.lorretro.component.passengertask.presenter

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class PassengerTaskIntent : ComponentIntent {
    object RefreshData : PassengerTaskIntent()

    object JumpToH5 : PassengerTaskIntent()
}

/*
 * Supplies the component name back_seat_remind to a BaseKfComponentTemplate typed on
 * ActivityInfoResponse.BackSeatRemindModel; its onDestroy does nothing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse

class BackSeatReminderTemplate : BaseKfComponentTemplate<ActivityInfoResponse.BackSeatRemindModel>() {

    override fun getComponentName(): String {
        return "back_seat_remind"
    }

    override fun onDestroy() {
    }
}

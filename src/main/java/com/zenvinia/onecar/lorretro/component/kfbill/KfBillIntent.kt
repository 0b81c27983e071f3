/*
 * Intents for the bill component; its single case re-requests the bill.
 */
package com.zenvinia.onecar.lorretro.component.kfbill

import com.zenvinia.onecar.base.compstate.ComponentIntent

sealed class KfBillIntent : ComponentIntent {

    object RetryRequestBill : KfBillIntent()

}

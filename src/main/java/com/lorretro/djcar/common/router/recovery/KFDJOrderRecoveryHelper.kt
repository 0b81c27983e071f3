/*
 * Forwards an order id to the shared recovery manager under the DJC business tag, and skips the
 * call when the id is null or blank.
 */
package com.lorretro.djcar.common.router.recovery

import com.zenvinia.sdk.recover.common.OrderRecoveryManager
import com.zenvinia.sdk.recover.common.RecoveryBizTag
import com.lorretro.djcar.common.util.KFDJLogUtil

object KFDJOrderRecoveryHelper {

    fun recoveryOrder(oid: String?) {
        if (oid.isNullOrBlank()) {
            KFDJLogUtil.i("recoveryOrder oid null")
            return
        }

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_DJC, oid)
    }

}

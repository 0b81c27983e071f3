/*
 * Passes an order id to the shared recovery manager under the SFC tag, logging and skipping null,
 * empty or whitespace-only ids.
 */
package com.lorretro.sfcar.business.recovery

import com.zenvinia.sdk.recover.common.OrderRecoveryManager
import com.zenvinia.sdk.recover.common.RecoveryBizTag
import com.lorretro.sfcar.common.util.KFSFCLogUtil

object KFSFCOrderRecoveryHelper {
    fun recoveryOrder(oid: String?) {
        if (oid.isNullOrBlank()) {
            KFSFCLogUtil.i("recoveryOrder oid null")
            return
        }

        OrderRecoveryManager.recoveryOrder(RecoveryBizTag.BIZ_TAG_SFC, oid)
    }

}

/*
 * Registers an order recovery service under the alias "kf_wyc". For an order id it builds a
 * RecoveryOptions from the optional ext data and passes it, with the current business context, to
 * RecoveryDetail to restore the trip.
 */
package com.zenvinia.onecar.receiver

import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.recover.common.IOrderRecoveryService
import com.zenvinia.sdk.recover.common.KFRecoveryExtData
import com.zenvinia.sdk.recover.common.RecoveryFromSource

@ServiceProvider(value = [IOrderRecoveryService::class], alias = "kf_wyc")
class KFOrderRecoveryImpl : IOrderRecoveryService {
    override fun recoveryOrder(oid: String, extData: KFRecoveryExtData?) {
        val recoveryOptions = RecoveryOptions()
        // Only one mode flag is set. A null extData, or a source other than HISTORY or RECOVERY,
        // takes the fallback branch and sets isSendOrderBlock.
        if (RecoveryFromSource.HISTORY == extData?.fromSource) {
            recoveryOptions.isFromHistory = true
        } else if (RecoveryFromSource.RECOVERY == extData?.fromSource) {
            recoveryOptions.isRecovery = true
        } else {
            //兜底
            recoveryOptions.isSendOrderBlock = true
        }
        // With a null extData, both the loading text and the error toast stay null.
        recoveryOptions.loadingContent = extData?.loadingContent
        recoveryOptions.toastErrorMsg = extData?.toastErrorMsg
        //恢复行程
        RecoveryDetail().recoveryOrderDetail(
            BusinessContextManager.getInstance().curBusinessContext,
            oid, recoveryOptions, extData
        )
    }
}

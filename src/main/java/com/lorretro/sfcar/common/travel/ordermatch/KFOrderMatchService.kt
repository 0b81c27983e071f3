/*
 * Registers an order-match service under the provider alias KF_SFC_MATCH and fetches match info
 * for the current order. requestOrderMatch builds the parameters starting from the stored unique
 * order id, runs the repository call in a coroutine on the main dispatcher, and reports the
 * outcome through the success or fail callback. The push registration hooks are empty.
 */
package com.lorretro.sfcar.common.travel.ordermatch

import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.service.ordermatch.DTBaseOrderMatchService
import com.didi.travel.sdk.service.ordermatch.IOrderMatch
import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.util.KFSFCLogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 实体化类
 */
@ServiceProvider(value = [IOrderMatchService::class], alias = "KF_SFC_MATCH")
class KFOrderMatchService : DTBaseOrderMatchService() {
    /**
     * Returns KF_SFC, which is not the same string as the KF_SFC_MATCH alias given in the provider
     * annotation.
     */
    override fun getAlias(): String {
        return "KF_SFC"
    }

    override fun requestOrderMatch(
        inputParams: Map<String, Any?>,
        success: ((IOrderMatch) -> Unit),
        fail: ((Int, String?) -> Unit)?
    ) {
        // The oid is put in first, so an oid key supplied in inputParams overwrites it when putAll
        // runs.
        val params: HashMap<String, Any?> = hashMapOf("oid" to DTOrderStore.getUniqueId())
        params.putAll(inputParams)
        // Running on the main dispatcher means the callbacks are invoked on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val result = KFSFCOrderApiRepository.requestOrderMatch(params)
            if (result.isSuccess) {
                val model = result.getOrNull() as KFSFCMatchInfoModel
                // A response whose errno is not zero counts as a failure and forwards errno and
                // errmsg. When fail is null, such a failure is not reported to anyone.
                if (model.errno == 0) {
                    success.invoke(model)
                } else {
                    fail?.invoke(model.errno, model.errmsg)
                }
            }
            // When the request itself fails, the exception is logged and passed to fail.
            result.exceptionOrNull()?.let {
                KFSFCLogUtil.e(it)
                // Uses -1 as the code because this path has no server errno to pass on.
                fail?.invoke(-1, it.message)
            }
        }
    }

    override fun registerPush() {
    }

    override fun unRegisterPush() {
    }
}

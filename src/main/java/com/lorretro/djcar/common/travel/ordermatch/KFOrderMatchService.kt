/*
 * Order-match service registered under the alias "KF_WYC_MATCH". requestOrderMatch builds a
 * parameter map headed by the current order id and calls the repository in a coroutine on the main
 * dispatcher. It then routes the outcome to the success or fail callback. Push registration is a
 * no-op.
 */
package com.lorretro.djcar.common.travel.ordermatch

import com.didi.travel.sdk.service.ordermatch.DTBaseOrderMatchService
import com.didi.travel.sdk.service.ordermatch.IOrderMatch
import com.didi.travel.sdk.service.ordermatch.IOrderMatchService
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ServiceProvider(IOrderMatchService::class, alias = "KF_WYC_MATCH")
class KFOrderMatchService : DTBaseOrderMatchService() {

    override fun getAlias(): String {
        return "KF_WYC_MATCH"
    }

    override fun requestOrderMatch(
        inputParams: Map<String, Any?>,
        success: (IOrderMatch) -> Unit,
        fail: ((Int, String?) -> Unit)?
    ) {
        val map = HashMap<String, Any?>()
        map["oid"] = KFDJOrderService.curOrderId()
        // The order id is put first, so an "oid" key in inputParams replaces it.
        map.putAll(inputParams)

        GlobalScope.launch(Dispatchers.Main) {
            KFDJOrderApiRepository.requestOrderMatch(map).onSuccess {
                // A result that arrives but has a nonzero errno goes to fail with the server's
                // code and message.
                if(it.errno == 0)
                    success.invoke(it)
                else
                    fail?.invoke(it.errno, it.errmsg)
            }.exceptionOrNull()?.run {
                // When the call itself fails, the exception is logged and fail receives code -1
                // with the exception message.
                KFDJLogUtil.e(this)
                fail?.invoke(-1, message)
            }
        }
    }

    override fun registerPush() {

    }

    override fun unRegisterPush() {

    }

}

/*
 * Wraps KFPubApi calls in KFPubRequestManager.doRequest so callers get a Result.
 */
package com.lorretro.pubmodule.common.net.repository

import com.lorretro.pubmodule.bird.call.model.KFPubCallOrNOSecurityModel
import com.lorretro.pubmodule.common.net.KFPubRetrofitClient
import com.lorretro.pubmodule.common.net.interfaces.KFPubApi
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager

object KFPubApiRepository {

    private val service: KFPubApi = KFPubRetrofitClient.pubApi

    suspend fun getCallOrNOSecurityConfig(params: HashMap<String, Any>):
                Result<KFPubCallOrNOSecurityModel> =
        KFPubRequestManager.doRequest {
            // strip null values before sending the request
            val values = params.values as MutableCollection<Any?>
            // Removing from the values view deletes whole entries from the caller's own map, e.g.
            // {a=1, b=null} becomes {a=1}; the cast only lets null be passed to removeAll.
            values.removeAll(sequenceOf(null))
            service.pGetPanelConfig(params)
        }

}

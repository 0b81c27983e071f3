/*
 * Fetches trip-share panel info through the safety API inside doRequest, dropping null params
 * first and then rewriting each contact's phoneEncode through SignUtil.
 */
package com.lorretro.pubmodule.common.net.repository

import com.lorretro.pubmodule.bird.safety.util.SignUtil
import com.lorretro.pubmodule.bird.share.model.ShareDialogModel
import com.lorretro.pubmodule.common.net.KFPubRetrofitClient
import com.lorretro.pubmodule.common.net.interfaces.KFPubSafetyApi
import com.lorretro.pubmodule.foundation.network.KFPubRequestManager

object KFPubSafeApiRepository {

    private val safeApi: KFPubSafetyApi = KFPubRetrofitClient.safeApi

    @Suppress("UNCHECKED_CAST")
    suspend fun getTripSharePanelInfoV3(params: () -> HashMap<String, Any?>) : Result<ShareDialogModel?> {
        return KFPubRequestManager.doRequest {
            // The supplier runs inside doRequest, so the map is built on each call.
            val map = params.invoke()
            // strip null values before sending the request
            val values = map.values
            // Entries with null values are removed from the map, which the unchecked cast below
            // relies on.
            values.removeAll(sequenceOf(null))
            safeApi.pGetTripSharePanelInfoV3(map as HashMap<String, Any>).apply {
                this?.data?.contactList?.forEach {
                    it.phoneEncode = SignUtil.getDecodePhone(it.phoneEncode)
                }
            }
        }


    }
}
